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
        // Kinds 17 and 18: the JieLi RCSP data handler's worker tasks (received data, a send).
        if (kind == 17) return (a as com.jieli.bluetooth.tool.handler.RcspDataHandler).handleReceivedData(b as com.jieli.bluetooth.bean.data.ReceivedDataInfo)
        if (kind == 18) return (a as com.jieli.bluetooth.tool.handler.RcspDataHandler).sendCommand(b as com.jieli.bluetooth.bean.data.SendDataInfo)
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
