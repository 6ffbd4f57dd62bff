/*
 * The test tools' list pieces under the names runtime.j2_2's list kinds give them (13: the BLE
 * test's scanned devices, 14: its files, 15: the MG protocol test's files, 16: its scanned devices,
 * 17: the MGSP SPP test's, 18: the MGSP test's): the rows are the tools' own row contents in the
 * compiled item-content form the kinds hand to items(...), the content types their null types.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState

typealias DeviceItemType = ItemContentTypeMapper
internal typealias ScannedDeviceType = BleFileContentTypeLambda
typealias TransferDeviceType = ItemContentTypeAtIndex
typealias TransferListType = ItemContentTypeMapper
typealias SerialDeviceType = ItemContentTypeMapper
typealias ControlDeviceType = ItemContentTypeMapper
typealias SerialDeviceContent = BluetoothDeviceItemContent

@Suppress("UNCHECKED_CAST")
fun ScannedDeviceContent(devices: List<BleFileInfo>, viewModel: BleTestViewModel, state: State<*>): @Composable LazyItemScope.(Int) -> Unit =
    { ProfileDeviceItemLambda(devices, viewModel, state as State<BleTestUiState>).invoke(this, it) }

@Suppress("UNCHECKED_CAST")
fun TransferDeviceContent(devices: List<FileInfo>, viewModel: BleFileTransferViewModel, state: State<*>): @Composable LazyItemScope.(Int) -> Unit =
    { BleProductItemContent(devices, viewModel, state as State<UiState>)(this, it) }

@Suppress("UNCHECKED_CAST")
fun TransferListContent(devices: List<*>, viewModel: BleFileTransferViewModel): @Composable LazyItemScope.(Int) -> Unit =
    { DeviceListItemContent(devices as List<Any>, viewModel)(this, it) }

@Suppress("UNCHECKED_CAST")
fun ControlDeviceContent(devices: List<*>, viewModel: BleDeviceViewModel): @Composable LazyItemScope.(Int) -> Unit =
    { BluetoothDeviceItemContent2(devices as List<BluetoothDevice>, viewModel).invoke(this, it) }
