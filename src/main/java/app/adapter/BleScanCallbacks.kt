/*
 * Hands a MachineCodeBleClient's events on to its BleCallback. The client and its GATT callback
 * report raw outcomes here (scanner missing, permission denied, GATT or write failures, a scan
 * candidate, ready, bytes received); each becomes the matching BleCallback call, and failures
 * carry the texts of BleStatusAction and GattStatusAction.
 */
package app.adapter

import com.renvavik.maiot_android.bluetooth.ble.machinecode.BleCallback
import com.renvavik.maiot_android.bluetooth.ble.machinecode.BleStatusAction
import com.renvavik.maiot_android.bluetooth.ble.machinecode.GattStatusAction
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleClient

class BleScanCallbacks(private val callback: BleCallback, private val client: MachineCodeBleClient) {
    fun setScanning(scanning: Boolean) = if (scanning) callback.onScanStarted(true) else callback.onScanFinished()
    fun setConnected(connected: Boolean) = callback.onConnectionStateChanged(connected)
    fun onDisconnected() = callback.onConnectionStateChanged(false)
    fun onReady() = callback.onConnectionReady()
    fun onDataReceived(data: ByteArray) = callback.onDataReceived(data)
    fun reportError(message: String) = callback.reportError(message)
    fun reportErrorCode(address: String, rssi: Int) = callback.reportErrorCode(address, rssi)

    fun onScanStateChanged(scanning: Boolean) { BleStatusAction(client, if (scanning) 0 else 5).invoke() }
    fun onScannerUnavailable() { BleStatusAction(client, 10).invoke() }
    fun onScanPermissionDenied() { BleStatusAction(client, 1).invoke() }
    fun onScanFailure(errorCode: Int) { GattStatusAction(client, errorCode, 4).invoke() }
    fun onGattFailure(status: Int) { GattStatusAction(client, status, 3).invoke() }
    fun onRequestNotReady() { BleStatusAction(client, 6).invoke() }
    fun onWriteUnsupported() { BleStatusAction(client, 7).invoke() }
    fun onRequestRejected() { BleStatusAction(client, 9).invoke() }
    fun onRequestSent() = callback.onDataSent(client.parameters.request)
}
