/*
 * Immutable snapshot of recording counters: packets, bytes, smallest and largest packet, errors,
 * start and last-packet times, the next expected sequence number and lost packets. Changes produce
 * new instances through copy, and the two getters derive duration and throughput from the time
 * span. A fresh instance starts with minPacketSize at Integer.MAX_VALUE, so any real size is
 * smaller, and with expectedSeq at -1.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble;

import app.adapter.HashUtils;

public final class RecordingStats {
    public final int packetCount;
    public final long totalBytes;
    public final int minPacketSize;
    public final int maxPacketSize;
    public final int errorCount;
    public final long startTime;
    public final long lastPacketTime;
    public final int expectedSeq;
    public final int lostPacketCount;

    /**
     * Only bit 32 of mask matters here: when it is set, startTime is ignored and 0 is used.
     * Example: mask 32 with startTime 5000 gives a start time of 0.
     */
    public RecordingStats(long startTime, int mask) {
        this(0, 0L, Integer.MAX_VALUE, 0, 0, (mask & 32) != 0 ? 0L : startTime, 0L, -1, 0);
    }

    public RecordingStats(int packetCount, long totalBytes, int minPacketSize, int maxPacketSize, int errorCount, long startTime, long lastPacketTime, int expectedSeq, int lostPacketCount) {
        this.packetCount = packetCount;
        this.totalBytes = totalBytes;
        this.minPacketSize = minPacketSize;
        this.maxPacketSize = maxPacketSize;
        this.errorCount = errorCount;
        this.startTime = startTime;
        this.lastPacketTime = lastPacketTime;
        this.expectedSeq = expectedSeq;
        this.lostPacketCount = lostPacketCount;
    }

    // Fields whose bit is set in the mask are taken from stats; the start time is always kept
    public static RecordingStats copy(RecordingStats stats, int packetCount, long totalBytes, int minPacketSize, int maxPacketSize, int errorCount, long lastPacketTime, int expectedSeq, int lostPacketCount, int mask) {
        int newPacketCount = (mask & 1) != 0 ? stats.packetCount : packetCount;
        long newTotalBytes = (mask & 2) != 0 ? stats.totalBytes : totalBytes;
        int newMinPacketSize = (mask & 4) != 0 ? stats.minPacketSize : minPacketSize;
        int newMaxPacketSize = (mask & 8) != 0 ? stats.maxPacketSize : maxPacketSize;
        int newErrorCount = (mask & 16) != 0 ? stats.errorCount : errorCount;
        // copy never changes the start time. Example: mask 3 keeps packetCount and totalBytes from
        // stats and takes every other argument as given.
        long newStartTime = stats.startTime;
        long newLastPacketTime = (mask & 64) != 0 ? stats.lastPacketTime : lastPacketTime;
        int newExpectedSeq = (mask & 128) != 0 ? stats.expectedSeq : expectedSeq;
        int newLostPacketCount = (mask & 256) != 0 ? stats.lostPacketCount : lostPacketCount;
        return new RecordingStats(newPacketCount, newTotalBytes, newMinPacketSize, newMaxPacketSize, newErrorCount, newStartTime, newLastPacketTime, newExpectedSeq, newLostPacketCount);
    }

    public final double getDurationSeconds() {
        long lastPacketTime = this.lastPacketTime;
        long startTime = this.startTime;
        // A span where the last packet is not after the start counts as 0. Example: start 1000 and
        // last 3500 give 2.5 seconds.
        return ((lastPacketTime > startTime ? lastPacketTime - startTime : 0L)) / 1000.0;
    }

    public final double getThroughputKBps() {
        long lastPacketTime = this.lastPacketTime;
        long startTime = this.startTime;
        long elapsed = lastPacketTime > startTime ? lastPacketTime - startTime : 0L;
        // Example: 5120 bytes over 2000 ms is 5 KB over 2 s, which gives 2.5 KB/s. A zero span
        // returns 0 instead of dividing by zero.
        if (elapsed > 0) {
            return (this.totalBytes / 1024.0) / (elapsed / 1000.0);
        }
        return 0.0d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingStats)) {
            return false;
        }
        RecordingStats recordingStats = (RecordingStats) obj;
        return this.packetCount == recordingStats.packetCount && this.totalBytes == recordingStats.totalBytes && this.minPacketSize == recordingStats.minPacketSize && this.maxPacketSize == recordingStats.maxPacketSize && this.errorCount == recordingStats.errorCount && this.startTime == recordingStats.startTime && this.lastPacketTime == recordingStats.lastPacketTime && this.expectedSeq == recordingStats.expectedSeq && this.lostPacketCount == recordingStats.lostPacketCount;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.lostPacketCount) + HashUtils.hashInt(this.expectedSeq, HashUtils.hashLong(HashUtils.hashLong(HashUtils.hashInt(this.errorCount, HashUtils.hashInt(this.maxPacketSize, HashUtils.hashInt(this.minPacketSize, HashUtils.hashLong(Integer.hashCode(this.packetCount) * 31, this.totalBytes, 31), 31), 31), 31), this.startTime, 31), this.lastPacketTime, 31), 31);
    }

    @Override
    public final String toString() {
        return "RecordingStats(packetCount=" + this.packetCount + ", totalBytes=" + this.totalBytes + ", minPacketSize=" + this.minPacketSize + ", maxPacketSize=" + this.maxPacketSize + ", errorCount=" + this.errorCount + ", startTime=" + this.startTime + ", lastPacketTime=" + this.lastPacketTime + ", expectedSeq=" + this.expectedSeq + ", lostPacketCount=" + this.lostPacketCount + ")";
    }
}
