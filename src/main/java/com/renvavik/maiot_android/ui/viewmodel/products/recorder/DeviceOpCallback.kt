/*
 * RecorderViewModel2's callback for a device-file delete and for its custom download command, as
 * FileDeleteCommandCallback is for the RCSP pieces: a deleted file leaves the listing; the command's
 * reply carries the file's size (4 bytes, big-endian), and a failed command ends the download and
 * closes its file.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.interfaces.DeleteCallback
import kotlinx.coroutines.flow.update

class DeviceOpCallback(private val viewModel: RecorderViewModel2) : DeleteCallback, RcspCommandCallback {
    override fun onSuccess(file: FileStruct?) {
        viewModel.showMessage("" + file?.name)
        if (file != null) viewModel.uiState.update { s -> s.copy(deviceFiles = s.deviceFiles.filter { it.name != file.name }) }
    }

    override fun onError(code: Int, file: FileStruct?) {
        viewModel.showMessage("" + file?.name + " code=" + code)
    }

    override fun onFinish() {}

    override fun onCommandResponse(device: BluetoothDevice?, command: CommandBase?) {
        val payload = (command as? CustomCmd)?.takeIf { it.status == 0 }?.response?.data
        if (payload == null || payload.size < 4) return
        val size = ((payload[0].toLong() and 0xFF) shl 24) or ((payload[1].toLong() and 0xFF) shl 16) or
            ((payload[2].toLong() and 0xFF) shl 8) or (payload[3].toLong() and 0xFF)
        if (size > 0) viewModel.uiState.update { it.copy(downloadTotalBytes = size) }
    }

    override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
        viewModel.showMessage("" + error?.message)
        viewModel.uiState.update { it.copy(isDownloading = false) }
        runCatching { viewModel.fileOutput?.close() }
        viewModel.fileOutput = null
    }
}
