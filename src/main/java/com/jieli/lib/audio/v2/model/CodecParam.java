/*
 * Holds encoder settings (sample rate, bit rate, a frame-length index, channel count and 16- or
 * 24-bit depth) with setters that return the same object so calls can chain, and moves them
 * through Android Parcels. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with the same types. The framework rebuilds instances through CREATOR, which
 * calls that constructor.
 */
package com.jieli.lib.audio.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 编码参数
 */
public class CodecParam implements Parcelable {
    public static final @NonNull Creator<CodecParam> CREATOR = new Creator<>() {
        /**
         * Create a new Parcelable class instance from a Parcel.
         *
         * @param in The Parcel containing the Parcelable object data
         * @return A new Parcelable class instance.
         */
        @Override
        public CodecParam createFromParcel(Parcel in) {
            return new CodecParam(in);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return An array of the Parcelable class, with every entry initialized to null.
         */
        @Override
        public CodecParam[] newArray(int size) {
            return new CodecParam[size];
        }
    };
    /**
     * 帧长参数表
     */
    public final static int[] FRAME_LEN_ARRAY =
            new int[]{32, 40, 48, 60, 64, 80, 96, 120, 128, 160, 240, 320, 400, 480};
    private long sampleRate = 16000;   //采样率
    private long bitRate = 48000;       //比特率
    /**
     * The default 9 selects FRAME_LEN_ARRAY[9], which is 160; setFrameLenIdx does no range check
     * against the table.
     */
    private int frameLenIdx = 9;    //帧长
    private int channel = 1;        //声道数
    private boolean isS24 = false;   //精度是否为24bit,默认是16bit

    public long getSampleRate() {
        return sampleRate;
    }

    /**
     * Returns this, so settings can be chained, for example new
     * CodecParam().setSampleRate(8000).setChannel(2).
     */
    public CodecParam setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public long getBitRate() {
        return bitRate;
    }

    public CodecParam setBitRate(long bitRate) {
        this.bitRate = bitRate;
        return this;
    }

    public int getFrameLenIdx() {
        return frameLenIdx;
    }

    public CodecParam setFrameLenIdx(int frameLenIdx) {
        this.frameLenIdx = frameLenIdx;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public CodecParam setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public boolean isS24() {
        return isS24;
    }

    public CodecParam setS24(boolean s24) {
        isS24 = s24;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sampleRate);
        dest.writeLong(this.bitRate);
        dest.writeInt(this.frameLenIdx);
        dest.writeInt(this.channel);
        // The boolean travels as one byte, 1 or 0; the Parcel constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (isS24 ? 1 : 0));
    }

    public CodecParam() {
    }

    /**
     * Reads two longs, two ints, then one byte, exactly as writeToParcel wrote them; changing the
     * order on one side only would shift every later field.
     */
    public CodecParam(Parcel in) {
        this.sampleRate = in.readLong();
        this.bitRate = in.readLong();
        this.frameLenIdx = in.readInt();
        this.channel = in.readInt();
        this.isS24 = in.readByte() != 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "CodecParam{" +
                "sampleRate=" + sampleRate +
                ", bitRate=" + bitRate +
                ", frameLenIdx=" + frameLenIdx +
                ", channel=" + channel +
                ", isS24=" + isS24 +
                '}';
    }
}
