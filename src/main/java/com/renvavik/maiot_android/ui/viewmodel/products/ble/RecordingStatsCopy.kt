/*
 * The Kotlin forms the MGSP view model uses on RecordingStats: a named-argument copy, the lost
 * packet total and the byte rate in KB/s.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

fun RecordingStats(): RecordingStats = RecordingStats(0L, 32)

fun RecordingStats.copy(
    packetCount: Int = this.packetCount, totalBytes: Long = this.totalBytes, minPacketSize: Int = this.minPacketSize,
    maxPacketSize: Int = this.maxPacketSize, errorCount: Int = this.errorCount, lastPacketTime: Long = this.lastPacketTime,
    expectedSeq: Int = this.expectedSeq, lostPackets: Int = this.lostPacketCount
): RecordingStats = RecordingStats.copy(this, packetCount, totalBytes, minPacketSize, maxPacketSize, errorCount, lastPacketTime, expectedSeq, lostPackets, 0)

val RecordingStats.lostPackets: Int get() = lostPacketCount

fun RecordingStats.rateKbps(): Double = throughputKBps

fun RecordingStats(startTime: Long): RecordingStats = RecordingStats(startTime, 0)

fun RecordingStats.durationSeconds(): Double = durationSeconds

fun RecordingStats.throughputKbps(): Double = throughputKBps
