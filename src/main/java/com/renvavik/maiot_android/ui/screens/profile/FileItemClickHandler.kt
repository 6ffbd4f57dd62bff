/*
 * Handles a tap on a file-browser row and, depending on mode, either opens a folder on the
 * selected storage device or starts downloading a file from it. Opening a folder goes through the
 * browse manager. On success it adds the folder name to the UI state's path and empties the shown
 * list. A download first opens a local output stream, which the view model holds, and resets the
 * download fields in the UI state. It then sends a custom command with the storage index and the
 * device-side path, and RcspCallbackHandler receives the reply.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.RcspCallbackHandler
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.FileOutputStream

/**
 * 文件/文件夹列表项点击处理器
 *
 * mode 为 0 时下载文件，其他值时进入文件夹。
 */
class FileItemClickHandler(
    private val viewModel: MgspSppViewModel,
    private val mode: Int
) : (FileStruct) -> Unit {

    override fun invoke(fileStruct: FileStruct) {
        if (mode != 0) {
            // With no selected storage device, the tap is ignored and nothing is logged.
            val device = viewModel.selectedSdCard ?: return
            val manager = FileBrowseManager.getInstance()
            // This check runs before appenBrowse, so a tap during an ongoing read only logs a
            // warning.
            if (manager.isReading) {
                viewModel.appendLog("⚠️ 正在读取中，请稍后...")
                return
            }
            val dirName = fileStruct.name ?: "unknown"
            viewModel.appendLog("CMD: 进入文件夹 [$dirName]")
            val ret = manager.appenBrowse(fileStruct, device)
            // Only ret 0 changes state; the other listed codes and any unknown value only write a
            // log line, leaving the path and list as they were.
            when (ret) {
                0 -> {
                    viewModel.uiStateFlow.update {
                        it.copy(currentPath = it.currentPath + dirName, currentFiles = emptyList())
                    }
                    viewModel.appendLog("已进入文件夹: $dirName")
                }
                12305 -> viewModel.appendLog("⚠️ 正在读取中，请稍后...")
                24577 -> viewModel.appendLog("❌ 已达到最大深度限制")
                12306 -> viewModel.appendLog("❌ 存储设备已离线")
                else -> viewModel.appendLog("❌ 进入文件夹失败: ret=$ret")
            }
        } else {
            val state = viewModel.uiStateFlow.value
            val device = viewModel.rcspController.usingDevice
            if (device == null) { viewModel.appendLog("⚠️ 未连接设备"); return }
            val sdCard = viewModel.selectedSdCard
            if (sdCard == null) { viewModel.appendLog("⚠️ 没有存储设备信息"); return }
            if (state.isDownloading) { viewModel.appendLog("⚠️ 正在下载中..."); return }
            val fileName = fileStruct.name ?: "unknown"
            viewModel.appendLog("CMD: 开始下载文件 [$fileName] via MGSP Protocol")
            val downloadDir = File(viewModel.appContext.getExternalFilesDir(null), "mgsp_download")
            if (!downloadDir.exists()) downloadDir.mkdirs()
            val targetFile = File(downloadDir, fileName)
            // Canonical paths resolve ".." segments, so a name such as "../x" points outside
            // downloadDir and is rejected before any file is created.
            if (!isInsideDir(downloadDir, targetFile)) { viewModel.appendLog("❌ 文件名无效: $fileName"); return }
            // A stream left over from an earlier download is closed first, and errors from close
            // are ignored so the new download can still start.
            viewModel.downloadStream?.let { try { it.close() } catch (_: Exception) {} }
            try { viewModel.downloadStream = FileOutputStream(targetFile); viewModel.downloadPath = targetFile.absolutePath }
            catch (e: Exception) { viewModel.appendLog("❌ 创建文件流失败: ${e.message}"); return }
            // Progress is zeroed and the previous result and path are cleared before the command
            // goes out, so the UI never shows values from an earlier download.
            viewModel.uiStateFlow.update { it.copy(isDownloading = true, downloadProgress = 0, totalFileSize = 0L, downloadedBytes = 0L, downloadedFilePath = null, downloadResult = null) }
            // Removing the "/ROOT" prefix gives the device-relative folder: "/ROOT/music" becomes
            // "/music", so "a.mp3" gives "/music/a.mp3". With no current read file, the path is
            // "/a.mp3".
            val currentPath = FileBrowseManager.getInstance().getCurrentReadFile(sdCard)?.path?.removePrefix("/ROOT") ?: ""
            val fullPath = if (currentPath.isNotEmpty()) "$currentPath/$fileName" else "/$fileName"
            viewModel.appendLog("目标设备相对路径: $fullPath")
            try {
                val pathBytes = fullPath.toByteArray(Charsets.UTF_8)
                // The layout is two fixed header bytes, then the storage index as one byte, then
                // the UTF-8 path; a 12-byte path gives a 15-byte array.
                val vendorCmdBytes = ByteArray(3 + pathBytes.size)
                vendorCmdBytes[0] = 0x4D; vendorCmdBytes[1] = 0x01; vendorCmdBytes[2] = sdCard.index.toByte()
                System.arraycopy(pathBytes, 0, vendorCmdBytes, 3, pathBytes.size)
                viewModel.appendLog("[MG] 触发高速回传任务: 发送 ${vendorCmdBytes.size} 字节握手包")
                val rcspCmd = CommandBuilder.buildCustomCmd(vendorCmdBytes)
                viewModel.fileOffset = System.nanoTime()
                viewModel.rcspController.sendRcspCommand(device, rcspCmd, RcspCallbackHandler(viewModel))
            } catch (e: Exception) {
                viewModel.appendLog("❌ 下载异常: ${e.message}")
                viewModel.uiStateFlow.update { it.copy(isDownloading = false) }
                try { viewModel.downloadStream?.close(); viewModel.downloadStream = null } catch (_: Exception) {}
            }
        }
    }

    /**
     * Adding the separator means only real children match: a sibling such as "mgsp_download2"
     * fails, the directory itself fails, and any error from canonicalPath returns false.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            val base = dir.canonicalPath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (_: Exception) {
            false
        }
    }
}
