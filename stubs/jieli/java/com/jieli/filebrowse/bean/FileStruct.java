/* Stand-in for the JieLi file-browse SDK: one entry of a device folder (file or folder, its cluster and size). */
package com.jieli.filebrowse.bean;

public class FileStruct {
    private final boolean file;
    private final String name;
    private final int cluster;
    private final long size;
    private final int devIndex;

    public FileStruct(boolean file, String name, int cluster, long size, int devIndex) {
        this.file = file;
        this.name = name;
        this.cluster = cluster;
        this.size = size;
        this.devIndex = devIndex;
    }

    public boolean isFile() { return file; }
    public String getName() { return name; }
    public int getCluster() { return cluster; }
    public long getSize() { return size; }
    public int getDevIndex() { return devIndex; }

    @Override
    public String toString() { return (file ? "file " : "folder ") + name; }
}
