/*
 * Copies one OTG file into the current mgsp_download subfolder, rescans that folder into uiState,
 * logs the result and refreshes the list. The rescan and the reset to progress 100 with an empty
 * status run even when the copy fails.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem
import java.io.File
import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 复制 OTG 连接的文件到本地
 */
internal class CopyOtgFileRoutine(private val subPathStr: String, private val viewModel: RecorderViewModel2, private val item: OtgFileItem) {
    suspend fun invoke() {
        // An empty subPathStr copies into the current subfolder itself; otherwise the copy goes
        // one level deeper.
        val subPath = if (subPathStr.isEmpty()) {
            File(viewModel.appContext.getExternalFilesDir(null), "mgsp_download/${viewModel.currentSubDir}")
        } else {
            File(viewModel.appContext.getExternalFilesDir(null), "mgsp_download/${viewModel.currentSubDir}/$subPathStr")
        }
        // 复制文件，失败时返回 null
        val copiedFile = viewModel.pathHelper.copyFile(subPath, item.file, viewModel::onCopyProgress)

        // 重新扫描更新列表
        val recordings = viewModel.listRecordings(viewModel.currentSubDir)
        val baseDir = File(viewModel.appContext.getExternalFilesDir(null), "mgsp_download/${viewModel.currentSubDir}")
        val absoluteTargetPathPrefix = baseDir.absolutePath + "/"


        viewModel.mutableState.update { it.copy(
            transcribedAudioPaths = recordings.map { f ->
                f.absolutePath.substringAfter(absoluteTargetPathPrefix).replace("\\", "/")
            }.toSet(),
            downloadedFilePaths = recordings.associate { f ->
                f.absolutePath.substringAfter(absoluteTargetPathPrefix).replace("\\", "/") to f.absolutePath
            },
            recordings = recordings,
            otgCopyProgress = 100,
            otgCopyFileName = ""
        )}

        // copyFile returns null on failure, so only a copied file has a size to log.
        if (copiedFile != null) {
            val sizeStr = RecorderViewModel2.formatSize(copiedFile.length())
            viewModel.appendLog("✅ OTG 文件复制完成: ${item.name} ($sizeStr)")
        } else {
            viewModel.appendLog("❌ OTG 文件复制失败: ${item.name}")
        }

        viewModel.refreshFileList()
    }
}
