/*
 * Backs a list of saved Bluetooth devices. It collects the device stream from SavedDeviceManager,
 * filters the list by filterText and publishes the result through the read-only uiState.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.bluetooth.HfpManager
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class JlRecorderListViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext // 应用上下文（防内存泄漏）
    val hfpManager = HfpManager.getInstance(context) // 蓝牙连接管理器

    private val mutableUiState = MutableStateFlow(ProductManageUiState(emptyList(), false, null, null, false))
    val uiState = mutableUiState

    // 设备列表的筛选关键字
    var filterText: String = ""

    init {
        // 监听设备变化，结合过滤来 emit
        viewModelScope.launch {
            // Every emission is filtered again with the current filterText.
            SavedDeviceManager.devices.collect { list ->
                applyFilter(list)
            }
        }

        SavedDeviceManager.loadDevices()

        mutableUiState.update { it.copy(hudState = null) }
    }

    // 按机器码筛选设备列表
    fun applyFilter(list: List<SavedBluetoothDevice>) {
        // A blank filter passes the list through unchanged; otherwise a device is kept when
        // machineCodes.contains(filterText) is true. Changing filterText has no effect until the
        // next emission or an explicit call.
        val filtered = if (filterText.isBlank()) {
            list
        } else {
            list.filter { device -> device.machineCodes.contains(filterText) }
        }
        mutableUiState.update {
            it.copy(
                deviceList = filtered
            )
        }
    }

    // The names the product-manage page's actions use.
    val appContext get() = context
    val rcspManager get() = hfpManager
    var filterKeyword: String
        get() = filterText
        set(value) { filterText = value }

    fun updateSavedDevices(list: List<SavedBluetoothDevice>) = applyFilter(list)

    /** Shows only the saved devices bound to this machine code. */
    fun select(machineCode: String) {
        filterText = machineCode
        applyFilter(SavedDeviceManager.devices.value)
    }

    val _uiState get() = mutableUiState
    val mutableState get() = mutableUiState

    fun requestUnbind(device: SavedBluetoothDevice) = DeviceActionLambda(2, this, device).invoke()

    /** Connects a saved recorder (its HFP link) through the system adapter; a missing adapter does nothing. */
    fun connectDevice(device: SavedBluetoothDevice) {
        val adapter = (context.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as? android.bluetooth.BluetoothManager)?.adapter ?: return
        hfpManager.connect(adapter.getRemoteDevice(device.address))
    }
}
