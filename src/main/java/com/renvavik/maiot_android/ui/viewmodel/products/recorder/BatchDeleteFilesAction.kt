/*
 * After a batch delete, waits for a time scaled to the number of deleted files, refreshes the root
 * file count on the main thread, reopens the folder named last in the current path, and then
 * clears isDeleting.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update

/** 批量删除结束后的处理：按删除数量延时，刷新后重新进入当前目录 */
class BatchDeleteFilesAction(
    private val filesToDelete: List<FileStruct>,
    private val viewModel: RecorderViewModel
) {
    suspend operator fun invoke() {
        val deleteCount = filesToDelete.size
        val baseDelay = 1200L
        val perFileDelay = 200L
        // Example: 3 files give 600 ms, so the 1200 ms floor applies, while 10 files give 2000 ms.
        val totalDelay = maxOf(baseDelay, deleteCount.toLong() * perFileDelay)

        kotlinx.coroutines.delay(totalDelay)
        viewModel.appendLog("🎉 本目录批量删除结束！")
        val fileManager = FileBrowseManager.getInstance()
        val backName = viewModel.mutableState.value.currentPath.lastOrNull()
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            viewModel.refreshRootFileCount()
        }
        kotlinx.coroutines.delay(400)
        if (backName != null) {
            // The folder is found by name among the items listed after the refresh, and nothing is
            // reopened if it is missing.
            val backFolder = viewModel.mutableState.value.currentBrowseItems.find { it.isFolder && it.name == backName }
            if (backFolder != null) {
                kotlinx.coroutines.withContext(Dispatchers.Main) {
                    viewModel.openFolder(backFolder)
                }
            }
        }
        viewModel.mutableState.update { it.copy(isDeletingFiles = false) }
    }
}
