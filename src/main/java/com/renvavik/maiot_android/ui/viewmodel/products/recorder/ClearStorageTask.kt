/*
 * Empties the device's storage for RecorderViewModel2 by walking its folder browser, as
 * SdCardClearJob does for the RCSP view model: back to the root, then each folder's files are
 * deleted and its sub-folders entered in turn. No completion signal is awaited, so each move waits
 * a fixed time before the listing is read. isClearingStorage ends whatever happens.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.SDCardBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ClearStorageTask(private val viewModel: RecorderViewModel2, private val card: SDCardBean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            while (viewModel.uiState.value.browsePath.size > 1) {
                viewModel.navigateBack()
                delay(500)
            }
            delay(500)
            clearFolder(viewModel.uiState.value.deviceFiles.toList())
        } catch (e: Exception) {
            viewModel.showMessage("" + e.message)
        } finally {
            viewModel.uiState.update { it.copy(isClearingStorage = false) }
        }
    }

    private suspend fun clearFolder(items: List<DeviceFileItem>) {
        val files = items.filter { !it.isDirectory }.mapNotNull { it.payload }
        if (files.isNotEmpty()) {
            FileBrowseManager.getInstance().deleteFile(card, files, null)
            delay(maxOf(1000L, files.size * 200L))
        }
        for (folder in items.filter { it.isDirectory }) {
            viewModel.openDeviceFolder(folder)
            delay(800)
            clearFolder(viewModel.uiState.value.deviceFiles.toList())
            viewModel.navigateBack()
            delay(500)
        }
    }
}
