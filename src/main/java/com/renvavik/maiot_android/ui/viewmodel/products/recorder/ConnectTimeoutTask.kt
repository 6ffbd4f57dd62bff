/*
 * After waiting 3000 ms, falls back to requesting device info for this request id. The
 * AtomicBoolean is shared with the other paths that can settle the request, so at most one of them
 * acts.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

class ConnectTimeoutTask(
    private val settled: AtomicBoolean,
    private val viewModel: RecorderViewModel,
    private val device: BluetoothDevice,
    private val requestId: Int,
) {
    suspend fun run() {
        delay(3000L)
        // Only act if no other path has settled this request yet
        if (this.settled.compareAndSet(false, true)) {
            RecorderViewModel.requestDeviceInfo3(this.requestId, this.device, this.viewModel)
        }
    }
}
