/*
 * After RecorderViewModel2 deletes a folder's files in one batch, as BatchDeleteFilesAction does for
 * the RCSP view model: waits a time scaled to the number of files, lists the storage again, reopens
 * the folder the listing was in and ends the clearing state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.bean.FileStruct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class BatchDeleteTask(private val files: List<FileStruct>, private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(maxOf(1200L, files.size * 200L))
        val folder = viewModel.uiState.value.browsePath.takeIf { it.size > 1 }?.lastOrNull()
        viewModel.loadDeviceFiles()
        if (folder != null) {
            delay(400)
            viewModel.uiState.value.deviceFiles.find { it.isDirectory && it.name == folder }?.let { viewModel.openDeviceFolder(it) }
        }
        viewModel.uiState.update { it.copy(isClearingStorage = false) }
    }
}
