/*
 * Loads RecorderViewModel2's card's local recordings (everything under <root folder>/<card id>):
 * the downloaded names and paths, relative to the card's folder, and the local browser at that
 * folder's root.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class CardFilesTask(private val viewModel: RecorderViewModel2, private val cardId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val root = File(viewModel.context.getExternalFilesDir(null), viewModel.getRootFolderName() + "/" + cardId)
        viewModel.rootPath = root.absolutePath
        viewModel.pathStack.clear()
        val files = viewModel.listLocalFiles(cardId)
        val prefix = root.absolutePath + "/"
        val entries = viewModel.pathHelper.listDir(root.absolutePath)
        viewModel.uiState.update {
            val names = files.map { f -> f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/") }.toSet()
            val paths = files.associate { f -> f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/") to f.absolutePath }
            it.copy(
                downloadedFileNames = names, downloadedFilePaths = paths, localRecordings = files,
                localBrowsePath = listOf(it.localRootName), localBrowseFiles = entries,
            )
        }
    }
}
