/*
 * Sets up the RCSP Bluetooth SDK once per process, then registers an event callback and a file
 * observer, which are unregistered in onCleared after the in-use device is disconnected. Screen
 * state is exposed as a StateFlow. appendLog is the single path for user-visible messages: it
 * stamps the time, appends to a rolling log held in that state, and mirrors the message to
 * AppLogger. requestDeviceInfo sends a command only when a device is in use, and the reply goes to
 * DeviceInfoCallback.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import android.app.Application
import android.content.Context
import android.bluetooth.BluetoothDevice
import com.renvavik.maiot_android.ui.viewmodel.products.ble.RcspCallbackHandler as DeviceInfoCallback
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.SDCardBean
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * MGSP SPP SDK 的 ViewModel
 */
class MgspSppViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "MgspSppViewModel"

        @JvmStatic
        fun formatSize(vm: MgspSppViewModel, bytes: Long): String = vm.formatFileSize(bytes)
    }

    val appContext: Context = application.applicationContext

    /**
     * Resolved on first access. That access happens in init after the SDK is initialized, so
     * getInstance is never called before RCSPController.init in this class.
     */
    val rcspController: RCSPController by lazy { RCSPController.getInstance() }

    // ======================== 状态 ========================

    private val _uiState = MutableStateFlow(
        BleUiState(
            false, 0, false, emptyList(), "", "", "未知", false,
            false, emptyList(), emptyList(), false, 0, 0L, 0L, null, null
        )
    )
    val uiState: StateFlow<BleUiState> = _uiState.asStateFlow()
    @JvmField
    val uiStateFlow = _uiState
    val mutableUiState get() = _uiState

    /** Devices the SDK's scan found, for the screen's list. */
    val scannedDevices = androidx.compose.runtime.mutableStateListOf<BluetoothDevice>()

    @JvmField
    val logs = androidx.compose.runtime.mutableStateListOf<String>()

    @JvmField
    var selectedSdCard: SDCardBean? = null
    @JvmField
    var downloadStream: FileOutputStream? = null
    var downloadPath: String? = null
    var fileOffset: Long = 0L

    /**
     * Property initializers run before the init block, so both objects already exist when init
     * registers them. Each is handed this ViewModel.
     */
    val rcspEventCallback = RcspEventCallbackImpl(this, 0)
    @JvmField
    val fileObserver = FileObserverImpl(this, 0)

    // ======================== 初始化 ========================

    init {
        try {
            // Initialization is skipped if the SDK is already set up, but the callback and
            // observer are still registered for this instance.
            if (!RCSPController.isInit()) {
                val optionCreator = BluetoothOption.createDefaultOption()
                    .setPriority(1)
                    .setUseMultiDevice(false)
                    .setMtu(509)
                    .setEnterLowPowerMode(true)
                RCSPController.init(appContext, optionCreator)
                appendLog("MGSP SDK 初始化成功")
            }
            rcspController.addBTRcspEventCallback(rcspEventCallback)
            FileBrowseManager.getInstance().addFileObserver(fileObserver)
        } catch (e: Exception) {
            AppLogger.errorWithCause(TAG, "SDK 初始化失败: ${e.message}", null)
            appendLog("❌ SDK 初始化失败: ${e.message}")
        }
    }

    // Human-readable size: bytes, KB with one decimal, MB with two decimals
    private fun formatFileSize(bytes: Long): String {
        if (bytes < 1024L) {
            return "$bytes B"
        }
        if (bytes < 1048576L) {
            return String.format("%.1f KB", bytes / 1024.0)
        }
        return String.format("%.2f MB", bytes / 1048576.0)
    }

    override fun onCleared() {
        // The safe call skips the disconnect when the SDK has no bluetoothManager.
        rcspController.bluetoothManager?.disconnect(rcspController.usingDevice)
        rcspController.removeBTRcspEventCallback(rcspEventCallback)
        FileBrowseManager.getInstance().removeFileObserver(fileObserver)
    }

    fun appendLog(msg: String) {
        // The timestamp is taken before launching, so it records when appendLog was called, not
        // when the coroutine runs.
        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        viewModelScope.launch {
            // update retries its lambda until the compare-and-set succeeds, so concurrent appends
            // do not drop entries.
            _uiState.update { s ->
                val updated = s.logs.toMutableList()
                updated.add("[$time] $msg")
                // The log is capped at 200 entries. Adding a 201st removes the oldest one.
                if (updated.size > 200) updated.removeAt(0)
                s.copy(logs = updated)
            }
        }
        AppLogger.d(TAG, msg)
    }

    fun requestDeviceInfo() {
        val usingDevice = rcspController.usingDevice
        if (usingDevice != null) {
            // The result arrives asynchronously through DeviceInfoCallback. The log line is
            // written right after the request is sent.
            rcspController.requestDeviceInfo(usingDevice, -1, DeviceInfoCallback(this))
            appendLog("CMD: 获取设备信息")
            return
        }
        appendLog("⚠️ 未连接设备")
    }

    fun fetchDeviceInfo() = requestDeviceInfo()

    // The names DeviceActionLambda kind 8 (an SPP device row) uses.
    fun jlManager(): RCSPController = rcspController
    fun addLog(message: String) = appendLog(message)
}
