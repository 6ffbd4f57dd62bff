/*
 * Ends the recognition session and stores its full text as a recording under the current
 * subdirectory, logging success or failure.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager

internal class SaveTranscriptLambda(
    private val viewModel: BleRecorderViewModel
) {
    suspend operator fun invoke() {
        try {
            val result = viewModel.speechRecognizer?.finishSession()
            val fullText = result?.optString("fullText").orEmpty()
            // Nothing is saved when the recognizer is null, the text is blank or no subdirectory
            // is set.
            if (fullText.isBlank() || viewModel.currentSubDir.isBlank()) return

            val saved = RecordingManager.createRecording(
                machineCode = viewModel.currentSubDir,
                fullAsr = fullText,
                audioPath = null,
                isPremium = false,
                language = "zh",
                timeline = result?.optJSONArray("timeline")?.toString()
            )
            if (saved) viewModel.appendLog2("✅ 转写结果已保存")
            else viewModel.appendLog2("❌ 转写结果保存失败")
        } finally {
            // This runs on every path, including the early return and exceptions, so the stopping
            // flag is always cleared.
            viewModel.stopping = false
        }
    }
}
