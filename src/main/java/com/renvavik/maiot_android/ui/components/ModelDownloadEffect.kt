/*
 * Asks ModelManager to check the pending models only when the list is non-empty and the current
 * sync state is SyncSkipped; an empty list or any other state returns without doing anything.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.State
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.data.manager.SyncOutcome
import com.renvavik.maiot_android.data.manager.SyncSkipped

/**
 * 模型下载副作用：有待下载的模型且状态为 [SyncSkipped] 时交给 [ModelManager] 处理，
 * 其他情况不做任何操作。
 */
suspend fun ModelDownloadEffect(
    modelsToDownload: List<String>,
    downloadState: State<SyncOutcome>,
) {
    if (modelsToDownload.isNotEmpty() && downloadState.value is SyncSkipped) {
        ModelManager.checkModels(modelsToDownload)
    }
}
