/*
 * Waits 15 seconds, then resets the scan and logs a timeout if it is still scanning with
 * connectionState 0.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.delay

// 静默扫描的超时检查
class SilentScanTimeoutCoroutine(
    private val viewModel: BleRecorderViewModel,
) {
    suspend fun run() {
        delay(15000)
        if (viewModel.uiState2.value.isScanning && viewModel.uiState2.value.connectionState == 0) {
            viewModel.resetScan()
            viewModel.appendLog2("Silent scan timeout, device not found")
        }
    }
}
