/*
 * The WAV writer under the name the BLE test tool gives it, with the sample form of write it calls.
 */
package audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

typealias PcmWriter = WavFileWriter

/** Appends the first [count] 16-bit samples, little-endian. */
fun WavFileWriter.write(samples: ShortArray, count: Int) {
    val buffer = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until count) buffer.putShort(samples[i])
    writePcm(buffer.array())
}
