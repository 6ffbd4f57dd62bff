/*
 * After five seconds, clears isLoadingFileList and logs a timeout only if loading is still
 * flagged; if the list finished first, nothing changes.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 超时保护：如果 5 秒后文件列表仍在加载，强制停止 loading 状态。
 */
private class ReadTimeoutRoutine(private val viewModel: RecorderViewModel2) {
    suspend fun invoke() {
        delay(5000L)
        if (viewModel.mutableState.value.isLoadingFileList) {
            viewModel.mutableState.update { it.copy(isLoadingFileList = false) }
            viewModel.appendLog("⚠️ 文件读取超时")
        }
    }
}
