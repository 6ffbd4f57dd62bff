package androidx.compose.runtime

import com.renvavik.maiot_android.speech.MgSpeechManager

/**
 * An app lambda group R8 merged (kind picks the body). Kind 4 is the audio recorder's PCM callback
 * into the speech manager: each chunk read goes to appendPcm.
 */
class w_2(@JvmField val kind: Int, @JvmField val captured: Any?) : (ShortArray, Int) -> Unit {
    override fun invoke(pcm: ShortArray, count: Int) {
        (captured as MgSpeechManager).appendPcm(pcm, count)
    }
}
