/*
 * Describes a GIF resource (name, pixel width and height, raw bytes, source path and whether its
 * transfer is split into packets) through setters that return the same object, and lets it pass
 * through Android Parcels. The write side and the Parcel constructor use the same field order, and
 * CREATOR rebuilds objects through that constructor.
 */
package com.jieli.lib.gif.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * gif使用的资源类
 */
public class GifBin implements Parcelable {
    public static final @NonNull Creator<GifBin> CREATOR = new Creator<>() {
        /**
         * Create a new Parcelable class instance from a Parcel.
         *
         * @param in The Parcel containing the Parcelable object data
         * @return A new Parcelable class instance.
         */
        @Override
        public GifBin createFromParcel(Parcel in) {
            return new GifBin(in);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return An array of the Parcelable class, with every entry initialized to null.
         */
        @Override
        public GifBin[] newArray(int size) {
            return new GifBin[size];
        }
    };
    /**
     * 文件名称
     */
    private String name;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;
    /**
     * 数据
     */
    private byte[] data;
    /**
     * 数据源路径
     */
    private String path;
    /**
     * gif传输是否需要分包处理 true： 是的 false：否
     */
    private boolean isPacket;


    public String getName() {
        return name;
    }

    public GifBin setName(String name) {
        this.name = name;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public GifBin setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public GifBin setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Returns the stored array reference itself, so changes made through it show in this object.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later edits by the caller change
     * this object's data.
     */
    public GifBin setData(byte[] data) {
        this.data = data;
        return this;
    }

    public String getPath() {
        return path;
    }

    public GifBin setPath(String path) {
        this.path = path;
        return this;
    }

    public boolean isPacket() {
        return isPacket;
    }

    public GifBin setPacket(boolean packet) {
        isPacket = packet;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the data length, 0 when data is null, so large images do not flood the log.
        return "GifBin{" +
                "name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", data=" + (data != null ? data.length : 0) +
                ", path='" + path + '\'' +
                ", isPacket=" + isPacket +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // Parcel.writeByteArray accepts null, and createByteArray on the read side gives back null
        // in that case.
        dest.writeByteArray(this.data);
        dest.writeString(this.path);
        // isPacket travels as an int 1 or 0; on reading, only exactly 1 becomes true.
        dest.writeInt(this.isPacket ? 1 : 0);
    }

    public GifBin() {
    }

    /**
     * Reads string, int, int, byte array, string, int, mirroring writeToParcel; both sides must
     * change together.
     */
    public GifBin(Parcel in) {
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.data = in.createByteArray();
        this.path = in.readString();
        this.isPacket = in.readInt() == 1;
    }

}
