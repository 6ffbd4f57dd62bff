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
}
