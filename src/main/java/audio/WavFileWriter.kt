package audio

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes 16 kHz mono 16-bit PCM to a WAV file: openFile writes a header, the write calls append
 * samples, close fills in the sizes. The int argument is kept as the callers pass it.
 */
class WavFileWriter(val path: String, val flags: Int = 0) {
    private var file: RandomAccessFile? = null
    var dataBytes = 0L
        private set
    val isOpen: Boolean get() = file != null

    @Synchronized
    fun openFile() {
        File(path).parentFile?.mkdirs()
        file = RandomAccessFile(path, "rw").apply {
            setLength(0)
            write(header(0))
        }
        dataBytes = 0
    }

    @Synchronized
    fun writePcm(bytes: ByteArray, count: Int = bytes.size) {
        val f = file ?: return
        f.write(bytes, 0, count)
        dataBytes += count
    }

    /** Scales [-1, 1] floats to 16-bit samples. */
    fun writeFloatSamples(count: Int, samples: FloatArray) {
        val buffer = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) buffer.putShort((samples[i] * 32767f).coerceIn(-32768f, 32767f).toInt().toShort())
        writePcm(buffer.array())
    }

    /** openFile for the callers that check the result: false when the file can't be made. */
    fun open(): Boolean = runCatching { openFile() }.isSuccess

    fun writeSamples(samples: ShortArray, count: Int) {
        val buffer = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) buffer.putShort(samples[i])
        writePcm(buffer.array())
    }

    @Synchronized
    fun close() {
        val f = file ?: return
        f.seek(0)
        f.write(header(dataBytes))
        f.close()
        file = null
    }

    private fun header(dataSize: Long): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt((36 + dataSize).toInt()); put("WAVE".toByteArray())
        put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2)
        putShort(2); putShort(16)
        put("data".toByteArray()); putInt(dataSize.toInt())
    }.array()

    companion object {
        const val SAMPLE_RATE = 16000
    }
}
