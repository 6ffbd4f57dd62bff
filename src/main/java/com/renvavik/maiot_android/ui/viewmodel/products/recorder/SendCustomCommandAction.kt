/*
 * Sends the two-byte custom command through the RCSP controller, then suspends on the deferred
 * passed in until the callback settles it.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.rcsp.callback.RcspCommandCallback
import com.jieli.bluetooth.utils.CommandBuilder
import kotlinx.coroutines.CompletableDeferred

/** 发送自定义命令 0x4D0E 并等待设备回复 */
class SendCustomCommandAction(
    private val viewModel: RecorderViewModel,
    private val device: BluetoothDevice,
    private val pending: CompletableDeferred<Any?>,
    private val requestId: Int
) {
    suspend operator fun invoke(): Any? {
        val rawCmd = byteArrayOf(0x4D, 0x0E)
        val cmdData = CommandBuilder.buildCustomCmd(rawCmd)
        val rcspCallbackObj = object : RcspCommandCallback<CommandBase> {
            override fun onCommandResponse(device: BluetoothDevice?, cmd: CommandBase?) {
                // A response completes the deferred with the reply command, and invoke returns
                // that command.
                pending.complete(cmd)
            }
            override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
                // An error code makes the await below throw, with the error's message.
                pending.completeExceptionally(Exception(error?.message))
            }
        }
        viewModel.getRcspController().sendRcspCommand(device, cmdData, rcspCallbackObj)
        return pending.await()
    }
}
