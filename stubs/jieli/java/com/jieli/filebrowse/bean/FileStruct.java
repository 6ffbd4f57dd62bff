/*
 * Stands in for the JieLi file-browse SDK's FileStruct (com.jieli.filebrowse): one entry of a
 * device folder listing. Minimal until the jieli stand-in's version is merged.
 */
package com.jieli.filebrowse.bean;

public class FileStruct {
    private String name;
    private boolean file;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isFile() { return file; }
    public void setFile(boolean file) { this.file = file; }
}
