/*
 * Applies one recognition result to the recorder view model. Final results store the sentence text
 * and a timing record by index, then rebuild the full text. Interim results only replace the
 * partial text.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update
import org.json.JSONObject
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 处理识别结果：最终结果按句子序号写入并合并全文，中间结果只更新临时文本。
 */
class SentenceUpdateLambda(
    private val viewModel: RecorderViewModel2,
    private val isFinal: Boolean,
    private val sentenceIdx: Int,
    private val text: String,
    private val startTime: Double,
    private val endTime: Double,
    private val glued: Boolean
) {
    suspend operator fun invoke() {
        // Results are ignored unless transcription is running or the recorder has been stopped.
        if (!viewModel.mutableState.value.isTranscribing && !viewModel.stopped) return
        if (isFinal) {
            // Padding with empty strings lets sentences arrive out of order; index 2 into an empty
            // list gives "", "", text.
            while (viewModel.pendingFiles.size <= sentenceIdx) viewModel.pendingFiles.add("")
            viewModel.pendingFiles[sentenceIdx] = text
            // Empty slots are skipped, so the joined text holds only the sentences received so
            // far, in index order.
            val joined = viewModel.pendingFiles.filter { it.isNotEmpty() }.joinToString("")
            viewModel.mutableState.update {
                it.copy(transcribePartialText = "", transcribeText = joined)
            }
            val item = JSONObject().apply {
                put("start", startTime)
                put("end", endTime)
                put("text", text)
                put("glued", glued)
            }
            // Empty JSONObjects pad this list the same way, keeping both lists aligned by index.
            while (viewModel.failedFiles.size <= sentenceIdx) viewModel.failedFiles.add(JSONObject())
            viewModel.failedFiles[sentenceIdx] = item
        } else {
            viewModel.mutableState.update { it.copy(transcribePartialText = text) }
        }
    }
}
