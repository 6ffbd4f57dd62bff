/*
 * One file read from the recorder (RCSP 0x24): the bytes of the device's DATA frames (4-byte
 * offset, [CRC16], payload) go into <name>.part, and the device's stop (op 1, return code) ends
 * it; complete, the .part file is renamed to its name. StartCommandCallback sets the expected
 * size from the start reply, or aborts. finish runs once: the state shows the outcome, and a
 * cancelled or failed read leaves no file behind.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.bean.parameter.DataParam
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.update

class JlFileDownloadTask(
    @JvmField val viewModel: RecorderViewModel,
    val target: File,
    val relativeName: String,
    private val withCrc: Boolean,
) : OnRcspCallback() {
    @JvmField @Volatile var isFinished = false
    @JvmField @Volatile var isCancelRequested = false
    @JvmField var expectedSize = -1L
    private val part = File(target.path + ".part")
    private var output: FileOutputStream? = FileOutputStream(part)
    private var received = 0L

    override fun onRcspDataCmd(device: BluetoothDevice, command: CommandBase) {
        val data = (command.param as? DataParam)?.data ?: command.paramData
        val skip = if (withCrc) 6 else 4
        synchronized(this) {
            val out = output ?: return
            if (isFinished || data.size <= skip) return
            out.write(data, skip, data.size - skip)
            received += data.size - skip
        }
        val got = received
        viewModel.mutableState.update {
            it.copy(downloadedBytes = got, downloadProgress = if (expectedSize > 0) (100 * got / expectedSize).toInt().coerceIn(0, 99) else it.downloadProgress)
        }
    }

    override fun onRcspCommand(device: BluetoothDevice, command: CommandBase) {
        val stop = command.param as? ReadFileFromDeviceCmd.StopParam ?: return
        if (stop.ret == 0) finish(true, null, received, false) else finish(false, "读取失败: ret=" + stop.ret, null, false)
    }

    fun finish(success: Boolean, errorMessage: String?, sizeBytes: Long?, cancelled: Boolean) {
        synchronized(this) {
            if (isFinished) return
            isFinished = true
            runCatching { output?.close() }
            output = null
        }
        viewModel.rcspController.rcspOp.unregisterOnRcspCallback(this)
        if (viewModel.activeDownload === this) viewModel.activeDownload = null
        if (success && !cancelled && part.renameTo(target)) {
            viewModel.mutableState.update {
                it.copy(isDownloading = false, isDownloadCancelling = false, downloadProgress = 100, downloadedFilePath = target.absolutePath,
                    downloadedRelativePaths = it.downloadedRelativePaths + relativeName,
                    downloadedFilePaths = it.downloadedFilePaths + (relativeName to target.absolutePath))
            }
            if (target.length() > 5242880L) viewModel.fileCleaner.clean(target)
            viewModel.refreshFileList()
        } else {
            part.delete()
            viewModel.mutableState.update { it.copy(isDownloading = false, isDownloadCancelling = false, downloadProgress = 0) }
            viewModel.appendLog(errorMessage ?: "下载未完成")
        }
    }

    companion object {
        @JvmStatic
        fun abort(task: JlFileDownloadTask, message: String) = task.finish(false, message, null, false)
    }
}
