/* Stand-in for the JieLi file-browse SDK: a browsed folder and the entries read from it so far. */
package com.jieli.filebrowse.bean;

import java.util.ArrayList;
import java.util.List;

public class Folder extends File {
    private final List<FileStruct> children = new ArrayList<>();
    private boolean loadFinished;

    public Folder(Folder parent, FileStruct fileStruct, String path) { super(parent, fileStruct, path); }

    public List<FileStruct> getChildFileStructs() { return children; }
    public boolean isLoadFinished() { return loadFinished; }
    public void setLoadFinished(boolean loadFinished) { this.loadFinished = loadFinished; }
}
