/*
 * Ends RecorderViewModel2's file-list loading if the device has not finished listing within five
 * seconds, as FileListTimeoutLambda does for the RCSP pieces.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class FileListWatchTask(private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5_000L)
        if (viewModel.uiState.value.isLoadingFiles) {
            viewModel.showMessage("⚠️ 文件读取超时，请重试")
            viewModel.uiState.update { it.copy(isLoadingFiles = false) }
        }
    }
}
