/*
 * Calls onDownloadComplete only when the current sync state is AllSuccess; every other outcome
 * returns without calling it.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.State
import com.renvavik.maiot_android.data.manager.AllSuccess
import com.renvavik.maiot_android.data.manager.SyncOutcome

/**
 * 模型下载完成效果处理器。
 *
 * 当下载状态为 [AllSuccess] 时触发 [onDownloadComplete] 回调。
 */
suspend fun DownloadCompleteEffect(
    onDownloadComplete: () -> Unit,
    downloadState: State<SyncOutcome>,
) {
    if (downloadState.value is AllSuccess) {
        onDownloadComplete()
    }
}
