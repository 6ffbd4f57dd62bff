/*
 * Routes BLE scan results from one ScanCallback subclass to three kinds of owner, chosen by the
 * mode integer fixed at construction. Mode 0 drives MachineCodeBleClient's connect-on-name-match,
 * mode 1 feeds the view model behind a DeviceScanner listener, and any other value feeds a
 * NamedDeviceScanner listener's BleFileTransferViewModel. The owner is held as Any and cast on
 * every callback, so a mode that does not fit its owner throws ClassCastException on the first
 * result. Scan failures are handled only in mode 0; other modes defer to the base class. Only mode 0
 * is here for now: the other owners' branches come back once those owners compile (see README).
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.renvavik.maiot_android.utils.AppLogger

/**
 * 共用扫描回调：[mode] 为 0 时 [owner] 是 [MachineCodeBleClient]，
 * 为 1 时是 [DeviceScanner]，其余情况是 [NamedDeviceScanner]。
 */
class MachineCodeScanCallback(val mode: Int, val owner: Any) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        when (mode) {
            0 -> {
                val client = owner as MachineCodeBleClient
                // Counts every result, repeats included; startScan resets it, and the stop and
                // failure logs report it.
                client.scanResultCount++
                val advertisedName = result.scanRecord?.deviceName
                // Reading BluetoothDevice.name can throw SecurityException when the connect
                // permission is missing, so a failure becomes null instead of ending the callback.
                val systemName = runCatching { result.device.name }.getOrNull()
                // The advertised name wins and the cached system name is only a fallback, e.g.
                // advertised null and system "X" gives "X".
                val effectiveName = advertisedName ?: systemName
                val bleDevice = result.device
                val serviceUuids = result.scanRecord?.serviceUuids
                    ?.joinToString(prefix = "[", postfix = "]") { it.toString() } ?: "[]"
                // The key combines the address with both names, so the same address seen later
                // under a different name is logged again as a new entry.
                val deviceKey = "${bleDevice.address}|$advertisedName|$systemName"
                // add returns false for a key already present, which limits the nearby log line to
                // once per key per scan.
                if (client.uniqueDevices.add(deviceKey)) {
                    AppLogger.info(TAG, "SCAN nearby callbackType=$callbackType advertisedName=${advertisedName ?: "<none>"} systemName=${systemName ?: "<none>"} addressSuffix=${bleDevice.address.takeLast(5)} rssi=${result.rssi} connectable=${result.isConnectable} serviceUuids=$serviceUuids")
                }
                // Exact, case-sensitive match; a null effective name never equals the non-null
                // configured name, so unnamed results stop here.
                if (effectiveName != client.parameters.deviceName) return
                client.targetMatchCount++
                AppLogger.info(TAG, "SCAN target_match name=$effectiveName addressSuffix=${bleDevice.address.takeLast(5)} rssi=${result.rssi} matchCount=${client.targetMatchCount}")
                // Stopping and connecting are queued on the main looper rather than run inside the
                // callback; connect calls stopScan again, which does nothing once scanning is
                // false.
                if (client.collecting) {
                    client.postToMain { client.callbacks.reportErrorCode(bleDevice.address, result.rssi) }
                    return
                }
                client.postToMain {
                    client.stopScan()
                    client.connect(bleDevice.address)
                }
            }
        }
    }

    override fun onScanFailed(errorCode: Int) {
        if (mode != 0) {
            super.onScanFailed(errorCode)
            return
        }
        val client = owner as MachineCodeBleClient
        // Clearing the flag lets a later startScan run instead of being rejected as
        // already_scanning.
        client.scanning = false
        AppLogger.error(TAG, "SCAN failed errorCode=$errorCode results=${client.scanResultCount} uniqueDevices=${client.uniqueDevices.size} targetMatches=${client.targetMatchCount}", null)
        client.postToMain { client.callbacks.onScanFailure(errorCode) }
    }

    private companion object {
        /**
         * The same tag string as MachineCodeBleClient, so scan logs appear under the client's tag.
         */
        const val TAG = "MachineCodeBleClient"
    }
}
