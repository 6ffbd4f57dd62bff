/*
 * The state types the BLE test screens' blocks (DeviceScreenBlocks) read, under the names those
 * blocks use: each is a test tool's own UI state, with the fields the blocks read under other names.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

/** The BLE test's state (ble_test): its file list. */
typealias BleFileUiState = BleTestUiState
val BleTestUiState.files get() = fileList

/** The MG protocol test's state (mg_ble_test): whether the file list is being fetched. */
typealias BleFileFetchUiState = UiState
val UiState.isLoadingFiles get() = isLoadingFileList

/** The MGSP SPP test's state (mgsp_spp_test): the connected device. */
typealias BleDeviceUiState = BleUiState
val BleUiState.version get() = firmwareVersion

/** The MGSP test's state (mgsp_test): the device and its OPUS record stream. */
typealias BleRecordingUiState = UiState2
typealias RecordingState = BleConnectState
val UiState2.version get() = firmwareVersion
val UiState2.recordingState get() = mgspRecordingState
val UiState2.recordingStats get() = mgspRecordingStats
fun RecordingStats.dataRateKbps() = throughputKBps
