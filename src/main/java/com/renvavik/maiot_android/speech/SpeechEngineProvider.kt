/*
 * Keeps one process-wide MgSpeechManager and warms its models on a background thread before any
 * caller needs them. preWarm returns early if a warm-up is already running, if the model lookup
 * returns a non-empty list, or if isWarmed already matches the request. The worker thread gets the
 * manager through getManager, calls initModels and then blocks on a latch until the callback
 * reports success or failure. Only success records the member flag and language that isWarmed
 * compares against. initializing is cleared in a finally block, so a failed or interrupted warm-up
 * still lets the next call try again.
 */
package com.renvavik.maiot_android.speech

import android.content.Context
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.utils.AppLogger

object SpeechEngineProvider {
    @Volatile
    @JvmField var manager: MgSpeechManager? = null

    @Volatile
    @JvmField var initializing = false
    
    /**
     * Both stay null until a warm-up succeeds, so isWarmed is false before that.
     */
    @JvmField var warmedMember: Boolean? = null
    @JvmField var warmedLanguage: String? = null

    fun isWarmed(language: String, isMember: Boolean): Boolean {
        // The member flag and the language must both match the last successful warm-up. Members
        // also need offlineEnabled; for example, warmed as non-member "zh" then queried with
        // ("zh", true) gives false.
        return manager != null && warmedMember == isMember && warmedLanguage == language && (!isMember || manager!!.offlineEnabled)
    }

    fun preWarm(context: Context, language: String, isMember: Boolean) {
        if (initializing) { 
            AppLogger.debug("MgSpeechEngineProvider", "PreWarm: Already initializing, skip.") 
            return 
        }
        
        // A non-empty result means the warm-up is skipped entirely.
        val missing = ModelManager.getAvailableModels(language, isMember)
        if (missing.isNotEmpty()) {
            AppLogger.warn("MgSpeechEngineProvider", "PreWarm: Models are missing ($missing). Skipping pre-warm to allow UI to trigger download first.")
            return
        }

        if (isWarmed(language, isMember)) {
            AppLogger.info("MgSpeechEngineProvider", "PreWarm: Model already warmed up with isMember=$isMember, lang=$language. Skipping.") 
            return
        }

        // The flag is set before the thread starts, so calls made while the thread runs return at
        // the first check.
        initializing = true
        Thread({
            AppLogger.info("MgSpeechEngineProvider", "PreWarm: Starting background warm-up for isMember=$isMember, lang=$language...")
            
            val modalManager = getManager(context)
            val latch = java.util.concurrent.CountDownLatch(1)
            
            val callback = object : SpeechInitCallback {
                override fun onInitSuccess() { 
                    AppLogger.info("MgSpeechEngineProvider", "PreWarm: Success.")
                    warmedMember = isMember
                    warmedLanguage = language
                    latch.countDown() 
                }
                override fun onInitFailed(reason: String?) {
                    AppLogger.warn("MgSpeechEngineProvider", "PreWarm: Failed - $reason")
                    latch.countDown()
                }
                override fun onOfflineInitComplete(success: Boolean) {}
                override fun onReleased() {}
                override fun onMicVolumeChanged(volume: Int) {}
                override fun onSmartEventDetected(eventName: String?) {}
            }
            
            modalManager.initModels(isMember, language, callback, true)
            
            try { 
                // This blocks only the worker thread, until either onInitSuccess or onInitFailed
                // counts the latch down.
                latch.await() 
                AppLogger.info("MgSpeechEngineProvider", "PreWarm: Background warm-up complete.") 
            } 
            catch (e: InterruptedException) { 
                // This restores the interrupt status that InterruptedException cleared.
                Thread.currentThread().interrupt() 
            } 
            finally { 
                initializing = false 
            }
        }, "Model-PreWarm-Thread").start()
    }

    /**
     * Synchronized so that concurrent callers share a single instance built from the application
     * context.
     */
    @Synchronized
    /** The smart-recorder page's names for the warm-up check and the loaded pair. */
    fun isPrewarmed(language: String, isMember: Boolean): Boolean = isWarmed(language, isMember)
    var loadedIsMember: Boolean?
        get() = warmedMember
        set(value) { warmedMember = value }
    var loadedLanguage: String?
        get() = warmedLanguage
        set(value) { warmedLanguage = value }

    fun getManager(context: Context): MgSpeechManager {
        if (manager == null) {
            AppLogger.info("MgSpeechEngineProvider", "Creating new MgSpeechManager globally") 
            manager = MgSpeechManager(context.applicationContext)
        }
        return manager!!
    }
}
