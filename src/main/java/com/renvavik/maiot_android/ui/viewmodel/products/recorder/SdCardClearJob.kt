/*
 * Clears every file from a device SD card by driving the view model's folder browser rather than
 * listing the card directly: it walks back to the root, then deletes files one folder at a time.
 * The browser listing is shared state, so each move runs on the main thread, then waits a fixed
 * time before currentBrowseItems is read as the new folder's contents. isClearingAll is set back
 * to false on success, on an empty root, or on an exception.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

class SdCardClearJob(
    private val viewModel: RecorderViewModel2,
    private val sd: SDCardBean
) {
    suspend fun run() {
        try {
            val fm = FileBrowseManager.getInstance()
            // Depth 1 is the root, so a depth of 3 takes two navigateUp calls.
            var depth = withContext(Dispatchers.Main) { viewModel.currentBrowseDepth() }
            viewModel.appendLog("当前目录深度: $depth，正在回退到根目录...")
            // Step back one level at a time until the root directory is reached
            while (depth > 1) {
                withContext(Dispatchers.Main) { viewModel.navigateUp() }
                // No completion signal is awaited; these pauses are the only wait for the browser
                // to reload.
                delay(500)
                depth--
            }
            delay(500)
            val items = viewModel.state.value.currentBrowseItems.toList()
            if (items.isEmpty()) {
                viewModel.appendLog("根目录无文件可删")
                withContext(Dispatchers.Main) { resetTransfer() }
                return
            }

            viewModel.appendLog("根目录共 ${items.size} 项，开始全盘递归删除...")
            clearDirectory(viewModel, fm, sd, items)
            withContext(Dispatchers.Main) { resetTransfer() }
            viewModel.appendLog("✅ 全盘清空完成")
        } catch (e: Exception) {
            viewModel.state.update { it.copy(isClearingAll = false) }
            viewModel.appendLog("⚠️ 全盘清空异常: ${e.message}")
        }
    }

    private fun resetTransfer() {
        viewModel.state.update { it.copy(isClearingAll = false) }
    }

    private suspend fun clearDirectory(
        vm: RecorderViewModel2,
        fm: FileBrowseManager,
        sd: SDCardBean,
        items: List<DeviceFileItem>
    ) {
        val files = items.filter { !it.isFolder }
        // Items whose fileStruct is not a FileStruct are silently left out of the batch.
        val toDelete = files.mapNotNull { it.fileStruct as? FileStruct }
        if (toDelete.isNotEmpty()) {
            vm.appendLog("正在批量删除 ${toDelete.size} 个文件...")
            fm.deleteFile(sd, toDelete, null)
            // Allows 200 ms per file with a floor of one second: 3 files wait 1000 ms, 10 files
            // wait 2000 ms.
            val waitTime = toDelete.size * 200L
            delay(if (waitTime < 1000L) 1000L else waitTime)
        }

        val folders = items.filter { it.isFolder }
        for (folder in folders) {
            vm.appendLog("进入子目录: ${folder.name}")
            withContext(Dispatchers.Main) { vm.enterFolder(folder) }
            delay(800)
            val childItems = vm.state.value.currentBrowseItems.toList()
            vm.appendLog("子目录 ${folder.name} 包含 ${childItems.size} 项")
            // Folders themselves are never passed to deleteFile; navigateUp afterwards returns to
            // the parent so the next sibling is entered from the same level.
            clearDirectory(vm, fm, sd, childItems)
            withContext(Dispatchers.Main) { vm.navigateUp() }
            delay(500)
        }
    }
}
