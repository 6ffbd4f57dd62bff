/*
 * Saves the speech engine's finished result as a recording and reports the outcome. It shows
 * loading, fetches the result on the IO dispatcher, and reads text, audio path, timeline and
 * duration from the JSON. A recording is stored only when the text is non-blank. Usage is logged
 * and quota refreshed only for a saved recording with a positive duration, and isStarting is
 * cleared however the call ends.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.utils.AppLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SaveRecordingLambda(
    private val viewModel: SmartRecorderViewModel,
    private val navigateBackAfterSave: Boolean
) {

    suspend operator fun invoke() {
        try {
            viewModel.screenState.emit(ShowLoadingState())
            val result = withContext(Dispatchers.IO) {
                viewModel.speechEngine.fetchResult()
            }
            val fullText = result.optString("fullText", "")
            // An empty audioPath becomes null, so the recording stores no path rather than an
            // empty one.
            val audioPath = result.optString("audioPath", "").ifEmpty { null }
            val timeline = result.optJSONArray("timeline")
            val durationSeconds = result.optInt("durationSeconds", 0)

            // Blank text, such as spaces only, skips saving and posts the empty-content error.
            if (!fullText.isBlank()) {
                val saved = RecordingManager.createRecording(
                    machineCode = viewModel.selectedModelCode,
                    fullAsr = fullText,
                    audioPath = audioPath,
                    isPremium = viewModel.isMember,
                    language = viewModel.language,
                    timeline = timeline?.toString()
                )

                // A failed save or a zero duration records no usage; for example, a missing
                // durationSeconds defaults to 0.
                if (saved && durationSeconds > 0) {
                    AppLogger.d(
                        "SmartRecorderViewModel",
                        "Recording usage: machine=${viewModel.selectedModelCode}, lang=${viewModel.language}, duration=${durationSeconds}s"
                    )
                    UsageManager.addUsage(
                        count = durationSeconds,
                        machineCode = viewModel.selectedModelCode,
                        type = "asr"
                    )
                    // Launched in viewModelScope so the quota refresh runs without delaying the
                    // idle state and message below.
                    viewModel.viewModelScope.launch {
                        viewModel.quotaUseCase.invoke()
                    }
                }
                viewModel.screenState.emit(SavedState.INSTANCE)
                if (saved) {
                    viewModel.postMessage(ResourceMsg(R.string.smart_recorder_saved), false)
                    if (navigateBackAfterSave) {
                        // Half-second pause after the message before switching to RecordingState.
                        delay(500)
                        viewModel.screenState.emit(RecordingState.INSTANCE)
                    }
                } else {
                    viewModel.postMessage(ResourceMsg(R.string.smart_recorder_save_failed), true)
                }
            } else {
                viewModel.screenState.emit(SavedState.INSTANCE)
                viewModel.postMessage(ResourceMsg(R.string.smart_recorder_record_content_empty), true)
                if (navigateBackAfterSave) {
                    delay(500)
                    viewModel.screenState.emit(RecordingState.INSTANCE)
                }
            }
        } finally {
            // Runs even if fetching or saving throws, so isStarting never stays true after this
            // call.
            viewModel.isStarting = false
        }
    }
}
