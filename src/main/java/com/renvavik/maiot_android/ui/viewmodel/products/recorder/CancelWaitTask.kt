/*
 * After RecorderViewModel2 asks the device to stop a download, waits for the device's stop; if the
 * session is still open after half a second it is finished as cancelled, leaving no file behind.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CancelWaitTask(private val viewModel: RecorderViewModel2, private val session: DeviceFileDownloader) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        if (viewModel.activeTransfer === session && !session.isFinished) {
            session.finish(false, "取消等待超时", null, true)
        }
    }
}
