/*
 * The device's reply to the start of a file read for RecorderViewModel2, as StartCommandCallback is
 * for the RCSP view model: a successful start reply gives the file's size, which the session and
 * the state take; any other reply, and every error, aborts the session. Replies naming another
 * device are ignored.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import kotlinx.coroutines.flow.update

class ReadFileCommandCallback(
    private val viewModel: RecorderViewModel2,
    private val device: BluetoothDevice,
    private val session: DeviceFileDownloader,
) : RcspCommandCallback {
    override fun onCommandResponse(device: BluetoothDevice?, command: CommandBase?) {
        if (device != null && !viewModel.isSameDevice(device, this.device)) return
        val start = (command as? ReadFileFromDeviceCmd)?.response as? ReadFileFromDeviceCmd.StartResponse
        val size = start?.size ?: -1L
        if (command != null && command.status == 0 && size >= 0L) {
            synchronized(session) {
                if (session.isFinished || session.isCancelRequested) return
                session.expectedSize = size
                viewModel.uiState.update { it.copy(downloadTotalBytes = size) }
            }
            return
        }
        session.abort("开始命令失败: status=" + command?.status + ", size=" + size)
    }

    override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
        if (device != null && !viewModel.isSameDevice(device, this.device)) return
        session.abort("开始命令发送失败: " + error?.message)
    }
}
