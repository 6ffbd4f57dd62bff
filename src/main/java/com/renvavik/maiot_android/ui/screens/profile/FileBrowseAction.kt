/*
 * Handles a tap on a device file entry by either entering a folder or starting a download, chosen
 * by mode. Mode 0 asks the file browse manager to descend into the folder and, on success, extends
 * the path in the shared UI state. Any other mode opens a local output file, marks the UI state as
 * downloading and sends a custom command carrying the file's device path. Both branches read the
 * selected storage from the view model and report to its log. The output stream, file name and
 * start time are kept on the view model rather than here, so the download outlives this call.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.renvavik.maiot_android.ui.viewmodel.products.ble.DeviceCommandCallback
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2
import java.io.File
import java.io.FileOutputStream

/**
 * Acts as a one-argument callback; mode is fixed at construction and selects the branch on every
 * call.
 */
class FileBrowseAction(
    val viewModel: MgspViewModel,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // Casts without a check, so an argument that is not a FileStruct throws.
                val item = p1 as FileStruct
                val sdCard = viewModel.selectedSdCard
                sdCard?.let { storage ->
                    val fileBrowseManager = FileBrowseManager.getInstance()
                    // A second browse request while a read is in progress is refused; return@let
                    // leaves only the let block, which ends the call.
                    if (fileBrowseManager.isReading) {
                        viewModel.appendLog("⚠️ 正在读取中，请稍后...")
                        return@let
                    }
                    val itemName = item.name ?: "unknown"
                    viewModel.appendLog("CMD: 进入文件夹 [$itemName]")
                    val result =
                        fileBrowseManager.appenBrowse(item, storage)
                    // Only 0 changes state; three known codes get their own messages and any other
                    // value is logged raw.
                    when (result) {
                        0 -> {
                            // Append the folder to the current path and clear the selection
                            var oldState: UiState2
                            // Retries the read-copy-swap until no other writer changed the state
                            // in between, so concurrent updates are not lost.
                            do {
                                oldState = viewModel.mutableUiState.value
                            } while (!viewModel.mutableUiState.compareAndSet(
                                    oldState, oldState.copy(
                                        currentPath = oldState.currentPath + itemName,
                                        currentFiles = emptyList(),
                                    )
                                )
                            )
                            viewModel.appendLog("已进入文件夹: $itemName")
                        }
                        12306 -> viewModel.appendLog("❌ 存储设备已离线")
                        24577 -> viewModel.appendLog("❌ 已达到最大深度限制")
                        12305 -> viewModel.appendLog("⚠️ 正在读取中，请稍后...")
                        else -> viewModel.appendLog("❌ 进入文件夹失败: ret=$result")
                    }
                }
            }

            else -> {
                val item = p1 as FileStruct
                val device = viewModel.rcspController.usingDevice
                if (device == null) {
                    viewModel.appendLog("⚠️ 未连接设备")
                    return
                }
                val sdCard =
                    viewModel.selectedSdCard
                if (sdCard == null) {
                    viewModel.appendLog("⚠️ 没有存储设备信息")
                    return
                }
                // Only one download runs at a time: the flag set below blocks a second start until
                // it is cleared.
                if (viewModel.mutableUiState.value.isDownloading) {
                    viewModel.appendLog("⚠️ 正在下载中...")
                    return
                }

                // 1. Prepare File Stream
                val itemName = item.name ?: "unknown"
                viewModel.appendLog("CMD: 开始下载文件 [$itemName] via MGSP Protocol")


                // Files land in the app's external files directory under mgsp_download, which is
                // created on first use.
                val downloadDir = File(viewModel.context.getExternalFilesDir(null), "mgsp_download")
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs()
                }
                val targetFile = File(downloadDir, itemName)
                // The resolved target must sit strictly inside the download directory. A name like
                // ../x resolves outside it, and an empty name resolves to the directory itself;
                // both are rejected. An IOException from canonicalization also counts as outside.
                val insideDownloadDir = runCatching {
                    targetFile.canonicalPath.startsWith(downloadDir.canonicalPath + File.separator)
                }.getOrDefault(false)
                if (!insideDownloadDir) {
                    viewModel.appendLog("❌ 文件名无效: $itemName")
                    return
                }
                try {
                    // Any stream left from an earlier download is closed before being replaced,
                    // and close errors are ignored.
                    viewModel.outputStream?.close()
                } catch (e: Exception) {
                }

                try {
                    // FileOutputStream truncates an existing file with the same name.
                    viewModel.outputStream = FileOutputStream(targetFile)
                    viewModel.downloadFileName = targetFile.absolutePath
                } catch (e: Exception) {
                    viewModel.appendLog("❌ 创建文件流失败: ${e.message}")
                    return
                }

                // Mark the download as running and reset its progress
                var startState: UiState2
                // Resets every progress field in one atomic swap, so observers never see
                // isDownloading true alongside figures from an earlier download.
                do {
                    startState = viewModel.mutableUiState.value
                } while (!viewModel.mutableUiState.compareAndSet(
                        startState,
                        startState.copy(
                            isDownloading = true,
                            downloadProgress = 0,
                            downloadedBytes = 0L,
                            totalFileSize = 0L,
                            downloadResult = null,
                            downloadedFilePath = null
                        )
                    )
                )

                val currentFile =
                    FileBrowseManager.getInstance().getCurrentReadFile(sdCard)
                // The device path after /ROOT becomes the parent: /ROOT/music gives /music, and
                // item a.mp3 then gives /music/a.mp3. With no current file the target is /a.mp3.
                // If /ROOT is absent, substringAfter returns the whole path.
                val parentPathRel =
                    currentFile?.path?.substringAfter("/ROOT") ?: ""
                val targetPathRel = if (parentPathRel.isNotEmpty()) {
                    "$parentPathRel/$itemName"
                } else {
                    "/$itemName"
                }

                viewModel.appendLog("目标设备相对路径: $targetPathRel")

                try {
                    val pathBytes = targetPathRel.toByteArray(Charsets.UTF_8)
                    // Three leading bytes plus the UTF-8 path, so /a.mp3 (6 bytes) gives 9.
                    val payloadLen = 3 + pathBytes.size
                    val payload = ByteArray(payloadLen)

                    // Handshake: two header bytes, the storage index, then the path
                    payload[0] = 77
                    payload[1] = 1
                    // toByte keeps only the low eight bits of the index.
                    payload[2] = sdCard.index.toByte()
                    System.arraycopy(pathBytes, 0, payload, 3, pathBytes.size)

                    viewModel.appendLog("[MG] 触发高速回传任务: 发送 $payloadLen 字节握手包")
                    val customCmd = CommandBuilder.buildCustomCmd(payload)

                    // Set just before sending, so timing starts at the request.
                    viewModel.downloadStartTime = System.nanoTime()

                    viewModel.rcspController.sendRcspCommand(
                        device,
                        customCmd,
                        DeviceCommandCallback(viewModel, 0)
                    )
                } catch (e: Exception) {
                    // Only isDownloading is cleared here; the progress fields keep their reset
                    // values. The stream is closed and set to null so a later start finds none
                    // open.
                    viewModel.appendLog("❌ 下载异常: ${e.message}")
                    var oldState: UiState2
                    do {
                        oldState = viewModel.mutableUiState.value
                    } while (!viewModel.mutableUiState.compareAndSet(
                            oldState,
                            oldState.copy(isDownloading = false)
                        )
                    )
                    try {
                        viewModel.outputStream?.close()
                        viewModel.outputStream = null
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
