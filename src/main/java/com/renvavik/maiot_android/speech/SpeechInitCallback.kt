package com.renvavik.maiot_android.speech

/** What MgSpeechManager.initModels reports while it loads the engines. */
interface SpeechInitCallback {
    fun onInitSuccess()
    fun onInitFailed(reason: String?)
    fun onOfflineInitComplete(success: Boolean)
    fun onReleased()
    fun onMicVolumeChanged(volume: Int)
    fun onSmartEventDetected(eventName: String?)
}

/**
 * Loads the engines for the language (members also the offline engine) and reports the outcome;
 * with background set the work runs on its own thread.
 */
fun MgSpeechManager.initModels(isMember: Boolean, language: String, callback: SpeechInitCallback, background: Boolean) {
    val work = Runnable {
        if (initialize(language, isMember)) callback.onInitSuccess()
        else callback.onInitFailed("streaming engine failed to initialize ($language)")
    }
    if (background) Thread(work, "Speech-Init").start() else work.run()
}
