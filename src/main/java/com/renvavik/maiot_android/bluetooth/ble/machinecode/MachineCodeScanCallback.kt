/*
 * Routes BLE scan results from one ScanCallback subclass to three kinds of owner, chosen by the
 * mode integer fixed at construction. Mode 0 drives MachineCodeBleClient's connect-on-name-match,
 * mode 1 feeds the view model behind a DeviceScanner listener, and any other value feeds a
 * NamedDeviceScanner listener's BleFileTransferViewModel. The owner is held as Any and cast on
 * every callback, so a mode that does not fit its owner throws ClassCastException on the first
 * result. Scan failures are handled only in mode 0; other modes defer to the base class.
 * The mode-2 branch (NamedDeviceScanner) is left out: no owner scans with it (MgBleManager has its own).
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.autoConnectStrongestDevice
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import scanner.DeviceScanner
import scanner.NamedDeviceScanner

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
            1 -> {
                // Without a listener the result is dropped silently.
                val listener = (owner as DeviceScanner).listener ?: return
                val device = result.device
                val rssi = result.rssi
                when (listener.a) {
                    6 -> {
                        val devices = (listener.b as BleTestViewModel).devices
                        // Linear de-duplication by MAC address keeps one entry per device; this
                        // branch does not record RSSI.
                        if (devices.none { it.address == device.address }) {
                            devices.add(device)
                        }
                    }
                    else -> {
                        val recorder = listener.b as BleRecorderViewModel
                        val name = device.name
                        // Unnamed devices are dropped before the bound-MAC and name checks, so a
                        // bound device that shows no name is never reconnected here.
                        if (name == null || name.isBlank()) return
                        // 已绑定设备的 MAC 命中时优先重连
                        if (!recorder.boundMac.isBlank() && SavedDeviceManager.isSameAddress(device.address, recorder.boundMac)) {
                            // Connects only when no auto-connect is under way and connectionState
                            // is 0; in every case a bound match returns, so it never reaches the
                            // name filter or the device list.
                            if (!recorder.isAutoConnecting && recorder.uiState.value.connectionState == 0) {
                                // Setting the flag first makes later results from the same scan
                                // fail the guard above.
                                recorder.isAutoConnecting = true
                                recorder.uiState2.update { it.copy(connectedDeviceName = name) }
                                recorder.stopScan()
                                recorder.appendLog("MAC匹配，立即重连绑定设备: $name [${device.address}] RSSI=$rssi")
                                recorder.connectDevice(device.address)
                            }
                            return
                        }
                        // A non-empty filter means connecting to the first match, case-insensitive
                        // by substring, e.g. filter "rec" matches "MyREC-01"; names that do not
                        // match are dropped, not listed.
                        if (recorder.nameFilter.isNotEmpty()) {
                            if (!name.contains(recorder.nameFilter, ignoreCase = true) || recorder.isAutoConnecting || recorder.uiState.value.connectionState != 0) return
                            recorder.isAutoConnecting = true
                            recorder.uiState2.update { it.copy(connectedDeviceName = name) }
                            recorder.stopScan()
                            recorder.appendLog("名称匹配，立即连接: $name [${device.address}] RSSI=$rssi")
                            recorder.connectDevice(device.address)
                            return
                        }
                        if (recorder.scannedDevices.none { it.address == device.address }) {
                            recorder.scannedDevices.add(device)
                        }
                        // Overwritten on every result, so the map holds the latest reading per
                        // address.
                        recorder.deviceRssi[device.address] = rssi
                        if (recorder.isAutoConnecting || recorder.uiState.value.connectionState != 0) return
                        // Each new result cancels the pending job and launches a fresh
                        // autoConnectStrongestDevice, so only the job started by the latest result
                        // keeps running.
                        recorder.autoConnectJob?.cancel()
                        recorder.autoConnectJob = recorder.viewModelScope.launch { recorder.autoConnectStrongestDevice() }
                    }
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
