/*
 * Immutable value pairing an int start with a long offset. Two packets are equal when both fields
 * match.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class OfficialDataPacket {
    public final int start;
    public final long offset;

    public OfficialDataPacket(int start, long offset) {
        super();
        this.start = start;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OfficialDataPacket)) {
            return false;
        } else {
            OfficialDataPacket that = (OfficialDataPacket)other;
            if (this.start != that.start) {
                return false;
            } else {
                return this.offset == that.offset;
            }
        }
    }

    /**
     * Combines the fields as 31 times the start hash plus the offset hash. For example, start 1
     * and offset 2 give 31 + 2 = 33.
     */
    @Override
    public int hashCode() {
        int startHash = Integer.hashCode(this.start);
        return Long.hashCode(this.offset) + startHash * 31;
    }

    @Override
    public String toString() {
        return "OfficialDataPacket(start=" + this.start + ", offset=" + this.offset + ")";
    }
}
