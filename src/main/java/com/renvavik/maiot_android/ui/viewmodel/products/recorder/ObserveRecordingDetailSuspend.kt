/*
 * Loads one recording's detail by collecting a database flow into the UI state. Loading is marked
 * before the first value and cleared on every emission.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.compose.foundation.text.selection.p0_2
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import logging.ErrorLogger

internal suspend fun RecordDetailViewModel.observeRecordingDetail(detailId: String) {
    ErrorLogger.log("加载录音详情 (observe): ", detailId, "RecordDetailViewModel")
    _uiState.update { it.copy(isLoading = true) }
    // 未初始化时返回只发出 null 的流，否则观察数据库中的录音记录
    val recordingFlow = if (!RecordingManager.isInitialized) {
        AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
        flowOf(null)
    } else {
        RecordingManager.recordingDao.observeById(detailId)
    }
    // collect suspends for as long as the flow lives, so each later database change replaces the
    // recording in state.
    recordingFlow.collect { recordingState ->
        _uiState.update { it.copy(recording = recordingState, isLoading = false) }
        // p0_2's detail collector restores what the recording holds: its polish, translation, summary, mind map and timeline.
        if (recordingState != null) p0_2(7, this, detailId).emit(recordingState)
        // A null emission shows an error, with DismissLoading sent both before and after it.
        if (recordingState == null) {
            _events.emit(RecordDetailEvent.DismissLoading)
            ErrorLogger.log("录音不存在: ", detailId, "RecordDetailViewModel")
            _events.emit(RecordDetailEvent.ShowError("录音不存在"))
            _events.emit(RecordDetailEvent.DismissLoading)
        }
    }
}
