/*
 * Acts as a five-second watchdog for file-list loading: if the loading flag is still set after the
 * delay, it logs a warning, appends a retry notice and clears the flag.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

internal class FileListTimeoutLambda(
    private val viewModel: RecorderViewModel2
) {
    suspend operator fun invoke() {
        delay(5_000L)
        if (viewModel.mutableState.value.isLoadingFileList) {
            Log.w("MgspJLRecorderVM", "[MG] 文件列表加载超时(5s)，强制取消 loading")
            viewModel.appendLog("⚠️ 文件读取超时，请重试")
            viewModel.mutableState.update {
                it.copy(isLoadingFileList = false)
            }
        }
    }
}
