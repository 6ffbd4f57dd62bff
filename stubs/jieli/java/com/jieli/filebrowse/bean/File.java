/* Stand-in for the JieLi file-browse SDK: a node of the browsed tree, with its parent and path ("/ROOT/…"). */
package com.jieli.filebrowse.bean;

public class File {
    private final File parent;
    private final FileStruct fileStruct;
    private final String path;

    public File(File parent, FileStruct fileStruct, String path) {
        this.parent = parent;
        this.fileStruct = fileStruct;
        this.path = path;
    }

    public File getParent() { return parent; }
    public FileStruct getFileStruct() { return fileStruct; }
    public String getPath() { return path; }
    public String getName() { return fileStruct == null ? "ROOT" : fileStruct.getName(); }
}
