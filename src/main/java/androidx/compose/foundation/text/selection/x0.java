/*
 * The app's OPUS decoder (an app class R8 parked under this library name): turns the encoded
 * frames a recorder streams (16 kHz mono) into 16-bit PCM, handing each frame on to the Concentus
 * OPUS codec. j() starts it, f(frame) decodes one frame (null when it is not started or the frame
 * is not OPUS), k() releases it.
 */
package androidx.compose.foundation.text.selection;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;
import java.util.Arrays;

public final class x0 {
    public static final int SAMPLE_RATE = 16000;
    /** The longest frame OPUS allows: 120 ms. */
    private static final int MAX_SAMPLES = SAMPLE_RATE * 120 / 1000;

    public final int kind;
    private OpusDecoder decoder;

    public x0(int kind) {
        this.kind = kind;
    }

    /** Starts (or restarts) the decoder; false when it can't be made. */
    public synchronized boolean j() {
        try {
            decoder = new OpusDecoder(SAMPLE_RATE, 1);
            return true;
        } catch (OpusException e) {
            decoder = null;
            return false;
        }
    }

    /** One OPUS frame to PCM samples, or null. */
    public synchronized short[] f(byte[] frame) {
        if (decoder == null || frame == null || frame.length == 0) return null;
        short[] pcm = new short[MAX_SAMPLES];
        try {
            int n = decoder.decode(frame, 0, frame.length, pcm, 0, MAX_SAMPLES, false);
            return n > 0 ? Arrays.copyOf(pcm, n) : null;
        } catch (OpusException | RuntimeException e) {
            return null;
        }
    }

    public short[] decode(byte[] frame) {
        return f(frame);
    }

    /** Releases the decoder. */
    public synchronized void k() {
        decoder = null;
    }

    /** Forgets what earlier frames left in the decoder. */
    public synchronized void reset() {
        if (decoder != null) decoder.resetState();
    }

    public void clear() {
        reset();
    }
}
