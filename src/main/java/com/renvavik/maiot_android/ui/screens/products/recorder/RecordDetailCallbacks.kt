/*
 * Turns results streamed back from RecordDetailViewModel's polish and summary work into uiState
 * updates, saved records, usage counts and user messages. Progress callbacks only replace the
 * in-flight stream text. Success callbacks clear that text and the request id, save the result for
 * the current recording and emit a completion event, while failure callbacks clear the busy flag
 * and request id and show the error. Slower work is launched on the view model's viewModelScope,
 * so each callback returns at once.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.remote.SummaryResult
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.ui.components.ai.SummarySection
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ErrorMessage
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMsg
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.saveRecordSummary
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 录音详情 ViewModel 回调实现
 */
internal class RecordDetailCallbacks(
    private val viewModel: RecordDetailViewModel
) : RecordDetailViewModel.Callbacks {

    override fun onSaveProgress(progress: Int) {
        viewModel.saveProgress(progress)
    }

    /**
     * A blank machineCode, such as an empty or all-space string, returns before any usage is
     * added, so such shares are not counted.
     */
    override fun onMarkProcessed(shareType: ProcessingMode) {
        if (viewModel.machineCode.isBlank()) {
            AppLogger.debug("RecordDetailViewModel", "machineCode 为空，跳过分享用量记录")
            return
        }
        UsageManager.addUsage(1, viewModel.machineCode, "share")
        AppLogger.debug("RecordDetailViewModel", "记录分享用量: machineCode=" + viewModel.machineCode)
    }

    override fun onPolishProgress(chunk: String) {
        // Each chunk replaces polishStreamText rather than being appended, so the text shown is
        // whatever the latest chunk holds.
        viewModel.uiState.update { it.copy(polishStreamText = chunk) }
    }

    override fun onPolishSuccess(result: String) {
        // Saving runs only when state holds a recording, and it is launched rather than awaited,
        // so the UI update below is applied before the save finishes.
        viewModel.state.value.recording?.let { recording ->
            viewModel.viewModelScope.launch { viewModel.savePolishedText(recording, result) }
        }
        
        // 显示优化结果
        viewModel.uiState.update {
            it.copy(
                polishedText = result,
                polishStreamText = "",
                showPolished = true,
                isPolishing = false,
                polishRequestId = null,
            )
        }
        
        // Completion is emitted from a separate coroutine started after the state update has been
        // applied.
        viewModel.viewModelScope.launch { viewModel.emitPolishCompleted() }
        
        viewModel.showMessage(ResourceMsg(R.string.ai_polish_success), isError = false)
    }

    override fun onPolishFailure(error: String) {
        // No error flag is set on this path; polishedText and polishStreamText keep their previous
        // values.
        viewModel.uiState.update {
            it.copy(isPolishing = false, polishRequestId = null)
        }
        viewModel.viewModelScope.launch { viewModel.emitPolishFailed() }
        viewModel.showMessage(ErrorMessage(error), isError = true)
    }

    override fun onSummarizeProgress(chunk: String) {
        viewModel.uiState.update {
            it.copy(summaryStreamText = chunk)
        }
    }

    override fun onSummarySuccess(result: SummaryResult) {
        // 将 SummaryResult 转换为 SummaryData
        val summaryData =
            if (result.sections.isNotEmpty()) {
                SummaryData(
                    mainTitle = result.mainTitle,
                    sections =
                        result.sections
                            .map { section ->
                                SummarySection(
                                    section.subTitle,
                                    ArrayList(section.points),
                                )
                            },
                )
            } else {
                SummaryData(
                    overview = result.overview,
                    keyPoints = result.keyPoints,
                    conclusion = result.conclusion,
                )
            }

        // 更新 UI 状态
        viewModel.uiState.update {
            it.copy(
                summaryData = summaryData,
                summaryStreamText = "",
                isSummarizing = false,
                summaryRequestId = null,
            )
        }

        // Saving the summary is skipped when no recording is loaded, but the UI update above has
        // already been applied either way.
        viewModel.state.value.recording?.let { recording ->
            viewModel.viewModelScope.launch { saveRecordSummary(result, recording) }
        }

        // 记录总结用量
        UsageManager.addUsage(1, viewModel.machineCode, "summary")

        viewModel.viewModelScope.launch { viewModel.emitSummaryCompleted() }

        viewModel.showMessage(ResourceMsg(R.string.ai_summary_success), isError = false)
    }

    override fun onSummaryFailure(error: String) {
        viewModel.uiState.update {
            // hasSummaryError is set only here in this class; onSummarySuccess does not reset it.
            it.copy(isSummarizing = false, summaryError = true, summaryRequestId = null)
        }
        viewModel.viewModelScope.launch { viewModel.emitSummaryFailed() }
        viewModel.showMessage(ErrorMessage(error), isError = true)
    }
}
