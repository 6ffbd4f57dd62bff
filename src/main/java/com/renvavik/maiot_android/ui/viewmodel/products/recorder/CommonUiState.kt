package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import app.model.Card

/** 录音笔页面 UI 状态（组合连接、扫描、录音笔列表三块状态） */
data class CommonUiState(
    val card: Card?,
    val recordings: List<DeviceFileItem>,

    // 蓝牙扫描
    val isScanning: Boolean,
    val scannedDevices: List<BluetoothDevice2>,

    /** 正在连接中的设备地址 */
    val connectingDeviceAddress: String?,

    // 全局连接
    val connectedDeviceAddress: String?,
    val isConnected: Boolean,
    val connectedDevice: BluetoothDevice2?,

    // 通用 loading
    val showLoading: Boolean,
    val loadingText: String,

    // 蓝牙/定位权限
    val showScanPopup: Boolean,
    val autoConnectEnabled: Boolean = true,
    val needBluetoothEnable: Boolean,
    val showBluetoothSettingsDialog: Boolean,
    val needLocationEnable: Boolean,
    val showLocationSettingsDialog: Boolean,
)
