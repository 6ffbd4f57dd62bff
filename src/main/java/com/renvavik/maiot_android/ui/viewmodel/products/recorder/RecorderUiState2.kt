package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.entity.RecordingEntity
import app.model.Card
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2

/**
 * State of the recorder page (RecorderBluetoothViewModel): the card shown, its recordings, and the
 * Bluetooth sheet's scan list and connection. The first fifteen fields are in the order the view
 * model builds its first state by position.
 */
data class RecorderUiState2(
    val card: Card?,
    val devices: List<BluetoothDevice2>,
    val isScanning: Boolean,
    val recordings: List<RecordingEntity>,
    val connectedDevice: BluetoothDevice2?,
    val connectingDeviceAddress: String?,
    val isLoading: Boolean,
    val connectedDeviceAddress: String?,
    val isConnected: Boolean,
    val statusMessage: String,
    val scanFailed: Boolean,
    val showLocationRequired: Boolean,
    val showBluetoothRequired: Boolean,
    val requestEnableBluetooth: Boolean,
    val showScanPopup: Boolean,
) {
    val selectedCard: Card? get() = card
    val loadingText: String get() = statusMessage
    val needLocationEnable: Boolean get() = showLocationRequired
    val showLoading: Boolean get() = isLoading

    companion object {
        /** copy as Java callers pass it, all fields then a mask: bit i set keeps field i of [s]. */
        @JvmStatic
        fun copy(
            s: RecorderUiState2, card: Card?, devices: List<BluetoothDevice2>?, isScanning: Boolean,
            recordings: List<RecordingEntity>?, connectedDevice: BluetoothDevice2?, connectingDeviceAddress: String?,
            isLoading: Boolean, connectedDeviceAddress: String?, isConnected: Boolean, statusMessage: String?,
            scanFailed: Boolean, showLocationRequired: Boolean, showBluetoothRequired: Boolean,
            requestEnableBluetooth: Boolean, showScanPopup: Boolean, mask: Int,
        ): RecorderUiState2 {
            fun keep(i: Int) = mask and (1 shl i) != 0
            return RecorderUiState2(
                if (keep(0)) s.card else card, if (keep(1)) s.devices else devices!!, if (keep(2)) s.isScanning else isScanning,
                if (keep(3)) s.recordings else recordings!!, if (keep(4)) s.connectedDevice else connectedDevice,
                if (keep(5)) s.connectingDeviceAddress else connectingDeviceAddress, if (keep(6)) s.isLoading else isLoading,
                if (keep(7)) s.connectedDeviceAddress else connectedDeviceAddress, if (keep(8)) s.isConnected else isConnected,
                if (keep(9)) s.statusMessage else statusMessage!!, if (keep(10)) s.scanFailed else scanFailed,
                if (keep(11)) s.showLocationRequired else showLocationRequired,
                if (keep(12)) s.showBluetoothRequired else showBluetoothRequired,
                if (keep(13)) s.requestEnableBluetooth else requestEnableBluetooth, if (keep(14)) s.showScanPopup else showScanPopup,
            )
        }
    }
}
