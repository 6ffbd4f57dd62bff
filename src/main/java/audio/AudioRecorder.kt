/*
 * Records 16 kHz mono 16-bit PCM on a background thread and passes each chunk to stateHolder.
 * start and stop are synchronized. The record field serves as both the running flag and the loop's
 * owner check. stop clears it first, waits for the thread, then stops and releases the recorder.
 */
package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Captures 16 kHz mono 16-bit PCM from the microphone (or the Bluetooth headset once SCO routes
 * the input) on its own thread, handing each chunk read to [stateHolder]; failures go to
 * [errorCallback] as a message.
 */
class AudioRecorder {
    var stateHolder: ((ShortArray, Int) -> Unit)? = null
    var errorCallback: ((Any?) -> Unit)? = null

    @Volatile private var record: AudioRecord? = null
    @Volatile private var thread: Thread? = null

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start(): Boolean {
        // A second start while recording does nothing and reports success.
        if (record != null) return true
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // CHUNK * 2 is 3200 bytes, one 1600-sample read of 16-bit audio, so the buffer never holds
        // less than one chunk.
        val bufferSize = maxOf(minSize, CHUNK * 2)
        val audioRecord = try {
            AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            errorCallback?.invoke("AudioRecord create failed: ${e.message}")
            return false
        }
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            errorCallback?.invoke("AudioRecord not initialized")
            return false
        }
        audioRecord.startRecording()
        record = audioRecord
        thread = Thread({
            val buffer = ShortArray(CHUNK)
            // The loop ends once stop clears record or a later start replaces it.
            while (record === audioRecord) {
                val n = audioRecord.read(buffer, 0, buffer.size)
                // copyOf(n) gives the listener its own array because buffer is reused on the next
                // read.
                if (n > 0) stateHolder?.invoke(buffer.copyOf(n), n)
                else if (n < 0) {
                    errorCallback?.invoke("AudioRecord read error $n")
                    break
                } else {
                    // A read of zero samples sleeps 10 ms instead of spinning.
                    Thread.sleep(10)
                }
            }
        }, "AudioRecorder").also { it.start() }
        return true
    }

    @Synchronized
    fun stop() {
        val audioRecord = record ?: return
        record = null
        // The join keeps stop and release from running while the thread may still be inside read;
        // after 2 s they go ahead anyway.
        thread?.join(2000)
        thread = null
        runCatching { audioRecord.stop() }
        audioRecord.release()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        /** 100 ms of audio per read. */
        const val CHUNK = 1600
    }
}
