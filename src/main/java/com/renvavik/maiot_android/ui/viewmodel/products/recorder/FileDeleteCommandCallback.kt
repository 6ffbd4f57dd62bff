/*
 * Handles callbacks for RecorderViewModel2: file-browser delete results and RCSP custom-command
 * results. Each callback writes log lines and updates the view model's _uiState. A successful
 * delete removes the file from the list state. A command response reads the file size from the
 * reply payload. A command error stops the download and closes fileOutput.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.response.CustomResponse
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.interfaces.DeleteCallback
import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

class FileDeleteCommandCallback(val viewModel: RecorderViewModel2) :
    DeleteCallback, RcspCommandCallback {

    /**
     * Matching is by name only, so every entry sharing that name is removed from both lists; a
     * null file is only logged.
     */
    override fun onSuccess(file: FileStruct?) {
        viewModel.appendLog("设备文件 ${file?.name} 删除成功")
        if (file != null) {
            viewModel._uiState.update { state ->
                state.copy(
                    fileList = state.fileList.filter { it.fileName != file.name },
                    currentBrowseItems = state.currentBrowseItems.filter { it.name != file.name }
                )
            }
        }
    }

    override fun onError(errCode: Int, file: FileStruct?) {
        viewModel.appendLog("设备文件 ${file?.name} 删除失败: code=$errCode")
    }

    override fun onFinish() {
    }

    override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {
        val hexDump: String
        val fileSize: Long
        if (cmd is CustomCmd && cmd.status == 0) {
            val response: CustomResponse? = cmd.response
            // 通过反射读取回包数据
            val payload = try {
                // getData is looked up by reflection; a missing method, a failing call or a
                // non-ByteArray result all yield null, which later counts as an unknown size.
                response?.javaClass?.getMethod("getData")?.invoke(response)
                    as? ByteArray
            } catch (e: Exception) {
                null
            }
            hexDump = payload?.let { bs ->
                bs.joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
            } ?: "null"

            // Each byte is masked with 0xFF so negative bytes do not sign-extend, e.g. payload 00
            // 01 02 03 gives 0x00010203 = 66051, and FF gives 255 rather than -1. Bytes past the
            // fourth are ignored.
            fileSize = if (payload != null && payload.size >= 4) {
                // 前 4 字节为 file_size（uint32 big-endian）
                ((payload[0].toLong() and 0xFFL) shl 24) or
                    ((payload[1].toLong() and 0xFFL) shl 16) or
                    ((payload[2].toLong() and 0xFFL) shl 8) or
                    (payload[3].toLong() and 0xFFL)
            } else 0L
        } else {
            hexDump = "(cmd failed)"
            fileSize = 0L
        }

        // A size of zero, from a short payload or a failed command, leaves fileTotalSize
        // unchanged.
        if (fileSize > 0) {
            viewModel.appendLog("📦 固件回包 payload: [$hexDump]")
            viewModel.appendLog("📐 文件大小: $fileSize 字节 (${RecorderViewModel2.formatSize(fileSize)})")
            viewModel._uiState.update { it.copy(downloadTotalBytes = fileSize) }
        } else {
            viewModel.appendLog("⚠️ 文件大小未获取 | payload: [$hexDump] | 将使用累计进度兜底")
        }
    }

    override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
        viewModel.appendLog("❌ 下载指令失败: ${error?.message}")
        viewModel._uiState.update { it.copy(isDownloading = false, isPaused = false) }
        // Close errors are swallowed; if close throws, the null assignment is skipped and
        // fileOutput keeps its old value.
        try {
            viewModel.fileOutput?.close()
            viewModel.fileOutput = null
        } catch (e: Exception) {
        }
    }
}
