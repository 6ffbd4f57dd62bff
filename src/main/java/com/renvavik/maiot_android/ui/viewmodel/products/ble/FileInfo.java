/*
 * Immutable value describing one file by index, name and size. Equality and hashing use those
 * three fields, plus a constant timestamp that always shows as 0.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble;

import app.adapter.HashUtils;

/**
 * 文件信息
 */
public final class FileInfo {
    public final int index;
    public final String name;
    public final long size;

    /**
     * The size comes first in the argument order, unlike the field order. name is expected to be
     * non-null, because equals calls this.name.equals.
     */
    public FileInfo(long size, int index, String name) {
        this.index = index;
        this.name = name;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FileInfo) && this.index == ((FileInfo) obj).index && this.name.equals(((FileInfo) obj).name) && this.size == ((FileInfo) obj).size;
    }

    // The timestamp is always 0 and only takes part as a constant
    @Override
    public final int hashCode() {
        return Long.hashCode(0L) + HashUtils.hashLong(HashUtils.hashString(Integer.hashCode(this.index) * 31, 31, this.name), this.size, 31);
    }

    @Override
    public final String toString() {
        return "FileInfo(index=" + this.index + ", name=" + this.name + ", size=" + this.size + ", timestamp=0)";
    }
}
