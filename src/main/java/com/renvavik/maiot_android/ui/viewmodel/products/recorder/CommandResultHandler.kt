/*
 * The reply to RecorderViewModel2's status request (kind 0) and to its state sync with a connected
 * device (kind 1): the reply frame goes through handleDeviceCommand like any custom command the
 * device sends; without a reply nothing changes.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class CommandResultHandler(private val viewModel: RecorderViewModel2, val kind: Int) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        val frame = reply as? ByteArray ?: return
        viewModel.handleDeviceCommand(frame)
    }
}
