/*
 * The test tools' view models and states under the names runtime.j2_2's list kinds (13-18) give
 * them: the BLE test (scan list and file list), the MG protocol test (file transfer), the MGSP SPP
 * test (serial) and the MGSP test (device control); devices is the list each kind lays out.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

typealias BleScanViewModel = BleTestViewModel
typealias BleScanState = BleTestUiState
typealias FileTransferViewModel = BleFileTransferViewModel
typealias FileTransferState = UiState
typealias SerialViewModel = MgspSppViewModel
typealias DeviceControlViewModel = BleDeviceViewModel

val BleTestUiState.devices get() = fileList
val UiState.devices get() = fileList

/** The test tools' view models under the names runtime.ComposeLambda's screen kinds give them: the MGSP SPP test and the MG protocol test. */
typealias BleViewModel = MgspSppViewModel
typealias BleSyncViewModel = BleFileTransferViewModel
