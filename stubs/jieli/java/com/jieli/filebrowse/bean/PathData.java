/* Stand-in for the JieLi file-browse SDK: one browse request (storage handle, folder path, first entry, how many). */
package com.jieli.filebrowse.bean;

public class PathData {
    private final int devHandler;
    private final String path;
    private final int offset;
    private final int count;

    public PathData(int devHandler, String path, int offset, int count) {
        this.devHandler = devHandler;
        this.path = path;
        this.offset = offset;
        this.count = count;
    }

    public int getDevHandler() { return devHandler; }
    public String getPath() { return path; }
    public int getOffset() { return offset; }
    public int getCount() { return count; }
}
