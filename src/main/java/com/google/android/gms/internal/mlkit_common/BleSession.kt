/*
 * The MG BLE manager's session: what the manager's posted tasks report to. target is the
 * file-transfer test's view model; log lines reach its callback's onLog, and the service lookup's
 * outcome marks the MG service ready in its state.
 */
package com.google.android.gms.internal.mlkit_common

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import kotlinx.coroutines.flow.update

class BleSession(@JvmField val target: Any) {
    fun onLog(msg: String) {
        (target as BleFileTransferViewModel).bleManager.callback?.onLog(msg)
    }

    fun onServiceFound(found: Boolean) {
        (target as BleFileTransferViewModel).uiState.update { it.copy(isMgServiceReady = found) }
    }
}
