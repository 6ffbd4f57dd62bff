/*
 * Starts a live speech-recognition session after an ASR permission check for the selected model
 * and language. When the check allows it, prior transcript state is cleared, the UI is marked as
 * recording and members get a timestamped WAV path. Under the engine's monitor, the engine is
 * initialized or has its offline engine loaded, any running session is stopped, and all session
 * buffers and counters are reset. A WAV writer is then opened and capture started. Capture or
 * setup failures are logged and posted to the engine's main handler rather than thrown. A denial
 * fills the upgrade-dialog fields instead.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import audio.WavFileWriter
import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.data.manager.PermissionResult
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.speech.SpeechManagerErrorRunnable
import com.renvavik.maiot_android.speech.SpeechManagerRunnable
import com.renvavik.maiot_android.utils.AppLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class StartSpeechRecognitionLambda(private val viewModel: SmartRecorderViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selectedModelCode: String = viewModel.selectedModelCode
        val language: String = viewModel.language
        // The permission looked up for the model code is passed together with the code and
        // language, and the result type chooses the branch below.
        val result: PermissionResult = PermissionChecker.checkAsrPermission(selectedModelCode, PermissionChecker.findPermission(selectedModelCode), language)
        when (result) {
            is AllowedOutcome -> {
                viewModel.transcriptSegments.clear()
                // The UI shows recording and empty text right away, before the engine has started.
                viewModel._uiState.update { it.copy(isRecording = true, logText = "", partialText = "") }
                val audioPath: String?
                if (viewModel.isMember) {
                    val audioDir: File = viewModel.context.filesDir.resolve("audio")
                    if (!audioDir.exists()) {
                        audioDir.mkdirs()
                    }
                    // This gives filesDir/audio/record_<millis>.wav, while non-members get null,
                    // so nothing is written to disk for them.
                    audioPath = audioDir.resolve("record_" + System.currentTimeMillis() + ".wav").absolutePath
                } else {
                    audioPath = null
                }
                val speechEngine: MgSpeechManager = viewModel.speechEngine
                val isMember: Boolean = viewModel.isMember
                // 语音引擎初始化
                synchronized(speechEngine) {
                    // Set before initialize or loadOfflineEngine, so the engine's member flag
                    // matches this session.
                    speechEngine.isMember = isMember
                    if (speechEngine.onlineEngineSnapshot == null) {
                        // With no online engine yet, this is a first start; a false return ends
                        // the call without starting capture or posting any runnable.
                        if (!speechEngine.initialize("auto", isMember)) {
                            return
                        }
                    } else if (isMember && speechEngine.offlineEngineSnapshot == null) {
                        // 会员录音：确保离线引擎也已就绪
                        speechEngine.loadOfflineEngine("auto")
                    }
                    // A session still running is stopped before the reset below clears its buffers
                    // and counters.
                    if (speechEngine.running) {
                        AppLogger.warn("MgSpeechManager", "Already running, stopping first...")
                        speechEngine.stopRecognition()
                    }
                    // 重置语音引擎状态
                    try {
                        speechEngine.onlineEngineSnapshot?.resetStream()
                        speechEngine.newSession()
                        // Each pending list is cleared while holding the lock object dedicated to
                        // it.
                        synchronized(speechEngine.pendingSamplesLock) {
                            speechEngine.pendingSamples.clear()
                        }
                        synchronized(speechEngine.pendingPcmLock) {
                            speechEngine.pendingPcmChunks.clear()
                        }
                        // All timing and segment counters return to zero, so the new session
                        // starts at segment 0, time 0.0 and with no continuation.
                        speechEngine.elapsedSeconds = 0.0
                        speechEngine.segmentStartSeconds = 0.0
                        speechEngine.totalDurationSeconds = 0.0
                        speechEngine.segmentIndex = 0
                        speechEngine.partialText = ""
                        speechEngine.lastSpeechSeconds = 0.0
                        speechEngine.isContinuation = false
                        // Only a member with a non-empty path records to file; the parent
                        // directory is created again if it is missing.
                        if (isMember && !audioPath.isNullOrEmpty()) {
                            val audioDir2: File? = File(audioPath).parentFile
                            if (audioDir2 != null && !audioDir2.exists()) {
                                audioDir2.mkdirs()
                                AppLogger.info("MgSpeechManager", "Created audio directory: " + audioDir2.absolutePath)
                            }
                            speechEngine.audioPath = audioPath
                            val audioFileWriter = WavFileWriter(audioPath, 14)
                            // The writer is stored on the engine before openFile, so the engine
                            // holds it even if opening throws.
                            speechEngine.audioFileWriter = audioFileWriter
                            audioFileWriter.openFile()
                            AppLogger.info("MgSpeechManager", "Audio will be saved to: " + speechEngine.audioPath + " (path provided by frontend)")
                        } else {
                            speechEngine.audioPath = null
                        }
                        // 启动音频采集
                        if (speechEngine.audioCapture.start()) {
                            // running becomes true only when capture started; otherwise a runnable
                            // with code 0 is posted to the main thread.
                            speechEngine.running = true
                            AppLogger.info("MgSpeechManager", "Recognition started, isMember=" + isMember + ", audioPath=" + audioPath)
                        } else {
                            speechEngine.mainHandler.post(SpeechManagerRunnable(speechEngine, 0))
                        }
                    } catch (e2: Exception) {
                        // Any exception from the reset, file opening or capture start ends here,
                        // is logged and is posted as a runnable with code 1.
                        AppLogger.errorWithCause("MgSpeechManager", "Start recognition failed", e2)
                        speechEngine.mainHandler.post(SpeechManagerErrorRunnable(speechEngine, e2, 1))
                    }
                }
            }
            is DeniedOutcome -> {
                // A denial leaves isRecording unchanged and passes the reason, current usage and
                // daily limit to the upgrade dialog state.
                AppLogger.warn("SmartRecorderViewModel", "录音权限被拒绝: reason=" + result.reason)
                viewModel._uiState.update {
                    it.copy(showUpgradeDialog = true, upgradeDenyReason = result.reason, currentUsage = result.currentUsage, dailyLimit = result.dailyLimit)
                }
            }
        }
    }
}
