package androidx.appcompat.app

import app.speech.OfflineSenseVoiceEngine
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.utils.AppLogger

/**
 * An app Runnable R8 merged with others (kind picks the body). Kind 22 loads the speech manager's
 * offline (SenseVoice) engine for the language and enables the second pass when it is ready.
 */
class k0_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        val manager = a as MgSpeechManager
        val engine = OfflineSenseVoiceEngine(manager.context, b as String)
        if (engine.initialize()) {
            manager.offlineEngine = engine
            manager.offlineEnabled = true
            manager.mainHandler.post { manager.onReady?.invoke() }
        } else {
            AppLogger.warn("MgSpeechManager", "Offline engine unavailable")
        }
    }
}
