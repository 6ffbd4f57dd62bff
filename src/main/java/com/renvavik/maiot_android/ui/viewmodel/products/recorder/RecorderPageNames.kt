/*
 * The recorder page's types under the names ui.components.ComposeLambda reads: the Bluetooth
 * recorder view model the scan button works on, a device file (selected = a folder, so the path
 * bar offers its batch export while the folder holds files), and the device player panel shown
 * while the device plays a file.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

typealias RecorderScanViewModel = RecorderBluetoothViewModel
typealias RecordItem = DeviceFileItem

val DeviceFileItem.isSelected get() = isFolder
val RecorderUiState.isPanelVisible get() = isDevicePlaying || devicePlayTotalTimeMs > 0
