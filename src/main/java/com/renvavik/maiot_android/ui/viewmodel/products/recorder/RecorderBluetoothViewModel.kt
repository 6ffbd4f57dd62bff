/*
 * Drives the recorder's Bluetooth screen: scanning, listing paired devices that are already
 * connected, and connecting. All UI data lives in one StateFlow, and one-off errors go out through
 * a SharedFlow. A scan checks the adapter, whether Bluetooth is on and, below Android 12, whether
 * location is on, then restarts discovery. Connecting tracks one in-flight address in
 * connectingDeviceAddress, which a five-second timer clears. Callbacks are attached to both
 * managers at construction and removed in onCleared.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.model.Card
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.location.LocationManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import bluetooth.BluetoothDefaultManager
import bluetooth.DefaultManager2
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.runIfInitialized
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecorderBluetoothViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context = application.applicationContext

    // 双重检查加锁获取 BluetoothDefaultManager 单例
    val bluetoothManager: BluetoothDefaultManager =
        BluetoothDefaultManager.instance ?: synchronized(BluetoothDefaultManager) {
            // The second read inside the lock stops two view models created at once from each
            // building a manager; the first to enter stores its instance and the other reuses it.
            BluetoothDefaultManager.instance
                ?: BluetoothDefaultManager(context.applicationContext).also {
                    BluetoothDefaultManager.instance = it
                }
        }
    val deviceManager = DefaultManager2.get(context)

    /**
     * The initial state is passed by position, so the argument order must match RecorderUiState2's
     * constructor.
     */
    val _stateFlow = MutableStateFlow(
        RecorderUiState2(
            null,
            emptyList(),
            false,
            emptyList(),
            null,
            null,
            false,
            null,
            false,
            "",
            false,
            false,
            false,
            false,
            false
        )
    )
    val stateFlow: MutableStateFlow<RecorderUiState2> = _stateFlow
    /** The same state under the name the location-settings effect and delayed connect read. */
    val _uiState get() = _stateFlow
    /** The same state under the name the Bluetooth-enable effect writes. */
    val mutableUiState get() = _stateFlow

    /**
     * Has no replay or buffer, so a message reaches only collectors active when it is emitted;
     * with none, it is dropped.
     */
    val _eventFlow = MutableSharedFlow<Any>()
    /** Carries ResourceMsg errors, UiEvent.LevelMessageEvent and NavigateToSmartRecorder. */
    val eventFlow: MutableSharedFlow<Any> = _eventFlow
    /** The same flow under the name the page's event collector reads. */
    val eventFlowReadOnly: kotlinx.coroutines.flow.Flow<Any> get() = eventFlow

    val discoveredAddresses = mutableSetOf<String>()
    var autoConnectHandled: Boolean = false
    /**
     * Five-second connection timeout; replaced on each new attempt and cancelled by
     * disconnectDevice and onCleared.
     */
    var connectJob: Job? = null
    var pendingAddress: String = ""
    /** The card whose recorder is being connected (loadCard keeps it in pendingAddress). */
    val cardId get() = pendingAddress
    /** Whether a scan runs, as ConnectDeviceAction reads and clears it. */
    var scanning: Boolean get() = _stateFlow.value.isScanning; set(v) { _stateFlow.update { it.copy(isScanning = v) } }
    /** Addresses whose delayed connect (connectDeviceLambda) is still waiting. */
    val pendingConnects = mutableSetOf<String>()

    init {
        // Each manager gets its own ReviewService wrapping this view model.
        val callback = ReviewService(this)
        AppLogger.debug("BluetoothDefaultManager", "设置回调")
        bluetoothManager.callback = callback
        deviceManager.callback = ReviewService(this)
    }

    fun dismissLocationRequired() {
        _stateFlow.update { it.copy(showLocationRequired = false) }
    }

    fun dismissBluetoothRequired() {
        _stateFlow.update { it.copy(showBluetoothRequired = false) }
    }

    fun postError(msg: ResourceMsg) {
        viewModelScope.launch {
            _eventFlow.emit(msg)
        }
    }

    /**
     * Also turns the loading indicator on; callers must clear isLoading themselves.
     */
    fun setStatusMessage(msg: String) {
        _stateFlow.update { it.copy(isLoading = true, statusMessage = msg) }
    }

    /**
     * Either the GPS or the network provider is enough; a missing LocationManager counts as both
     * off and shows the location prompt instead of scanning.
     */
    fun checkLocationEnabled() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val isGpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        val isNetEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
        if (!isGpsEnabled && !isNetEnabled) {
            _stateFlow.update {
                it.copy(
                    showLocationRequired = true
                )
            }
            return
        }
        startScan()
    }

    /**
     * Every scan starts from an empty list with no connecting address, so rows from an older scan
     * never remain.
     */
    fun startScan() {
        _stateFlow.update {
            it.copy(
                devices = emptyList(),
                connectingDeviceAddress = null,
                isLoading = false,
                isScanning = true,
                scanFailed = false
            )
        }
        discoveredAddresses.clear()

        val adapter = bluetoothManager.adapter
        if (adapter == null) {
            _stateFlow.update { it.copy(isScanning = false) }
            postError(ResourceMsg(R.string.recorder_bluetooth_not_supported))
            return
        }

        // A disabled adapter ends the scan and asks the UI to request enabling Bluetooth.
        if (!adapter.isEnabled) {
            _stateFlow.update {
                it.copy(
                    isScanning = false,
                    requestEnableBluetooth = true
                )
            }
            return
        }

        // Below Android 12, Bluetooth discovery depends on location services, so the
        // GPS-or-network check is repeated here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            val isGpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            val isNetEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
            if (!isGpsEnabled && !isNetEnabled) {
                _stateFlow.update {
                    it.copy(
                        isScanning = false,
                        showLocationRequired = true
                    )
                }
                return
            }
        }

        val paired = bluetoothManager.adapter?.bondedDevices
        // Devices with a missing or blank name are skipped, and only those deviceManager reports
        // as connected are listed as bonded.
        paired?.forEach { device ->
            val name = device.name ?: return@forEach
            if (name.isBlank()) return@forEach
            if (deviceManager.isConnected(device)) {
                val bluetoothDevice = BluetoothDevice2(
                    address = device.address,
                    name = name,
                    isBound = true
                )
                _stateFlow.update {
                    it.copy(
                        devices = it.devices + bluetoothDevice
                    )
                }
                // A device bound to the selected card's machine code is marked connected after 500
                // ms through launchConnect, without any manager connect call.
                if (isSavedDevice(device)) {
                    viewModelScope.launch {
                        delay(500)
                        launchConnect(bluetoothDevice)
                    }
                }
            }
        }

        AppLogger.debug("BluetoothDefaultManager", "开始扫描")
        val scanAdapter = bluetoothManager.adapter
        if (scanAdapter == null) {
            AppLogger.errorWithCause("BluetoothDefaultManager", "设备不支持蓝牙", null)
            return
        }
        // A running discovery is cancelled first so each call begins a fresh one.
        if (scanAdapter.isDiscovering) {
            scanAdapter.cancelDiscovery()
        }
        scanAdapter.startDiscovery()
    }

    fun stopScan() {
        AppLogger.debug("BluetoothDefaultManager", "停止扫描")
        val adapter = bluetoothManager.adapter
        if (adapter != null && adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
        _stateFlow.update { it.copy(isScanning = false) }
    }

    /**
     * Passing false does not stop a scan; it only raises the Bluetooth-required prompt.
     */
    /** The Bluetooth-enable prompt's outcome (false when it could not be shown): as [setScanEnabled]. */
    fun onBluetoothEnableResult(enabled: Boolean) = setScanEnabled(enabled)

    fun setScanEnabled(scanning: Boolean) {
        if (scanning) {
            startScan()
            return
        }
        _stateFlow.update { it.copy(showBluetoothRequired = true) }
    }

    /**
     * Cases are checked in order: the device already connected, the device being connected,
     * another attempt in progress, then a new attempt.
     */
    fun connectDevice(device: BluetoothDevice2) {
        val address = device.address
        val state = _stateFlow.value
        val connected = state.isConnected
        val connectingAddress = state.connectingDeviceAddress

        // Scanning stops, and after two seconds isConnected goes false for one second, then true
        // with an auto-connect message, so observers see the connection again.
        if (connected && state.connectedDevice?.address == address) {
            stopScan()
            viewModelScope.launch {
                delay(2000)
                _stateFlow.update { it.copy(isConnected = false) }
                delay(1000)
                _stateFlow.update { it.copy(isConnected = true, statusMessage = "已自动连接设备") }
            }
            return
        }

        if (connectingAddress == address) {
            disconnectDevice(address)
            return
        }

        // Only one attempt runs at a time; taps on other devices are ignored until it ends or
        // times out.
        if (connectingAddress != null) return

        val adapter = bluetoothManager.adapter
        // getRemoteDevice rejects malformed addresses, so the address is validated first; an
        // invalid address or a missing adapter ends the call with no state change.
        val deviceRef = if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            adapter.getRemoteDevice(address)
        } else {
            null
        }
        if (deviceRef == null) return

        _stateFlow.update {
            it.copy(
                connectingDeviceAddress = address
            )
        }
        setStatusMessage(context.getString(R.string.smart_recorder_connecting_bluetooth))

        // If the system link already exists, the device is marked connected at once and no timeout
        // starts.
        if (deviceManager.isConnected(deviceRef)) {
            viewModelScope.launch {
                _stateFlow.update {
                    it.copy(
                        connectingDeviceAddress = null,
                        isLoading = false,
                        isConnected = true,
                        connectedDevice = device
                    )
                }
            }
            return
        }

        // Unpaired devices are bonded first; only paired ones get a direct connect call.
        if (deviceRef.bondState != BluetoothDevice.BOND_BONDED) {
            bluetoothManager.bondDevice(deviceRef)
        } else {
            deviceManager.connect(deviceRef)
        }

        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            delay(5000)
            // The attempt is dropped only if this address is still pending, so a connection
            // finished or cancelled meanwhile is left alone.
            if (_stateFlow.value.connectingDeviceAddress == address) {
                _stateFlow.update {
                    it.copy(
                        connectingDeviceAddress = null,
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Acts only on a pending attempt for this address; a connected device or another pending
     * address is untouched.
     */
    fun disconnectDevice(address: String) {
        val isConnected = _stateFlow.value
        if (isConnected.connectingDeviceAddress != address) return

        _stateFlow.update {
            it.copy(
                connectingDeviceAddress = null,
                isLoading = false
            )
        }
        connectJob?.cancel()
        connectJob = null
    }

    /**
     * Changes state only; neither manager is called.
     */
    fun launchConnect(device: BluetoothDevice2) {
        viewModelScope.launch {
            _stateFlow.update {
                it.copy(
                    connectingDeviceAddress = null,
                    isLoading = false,
                    isConnected = true,
                    connectedDevice = device
                )
            }
        }
    }

    /**
     * Returns false when no card is selected or its machine code is blank; otherwise asks
     * SavedDeviceManager whether this address is bound to that code.
     */
    fun isSavedDevice(device: BluetoothDevice): Boolean {
        val machineCode = _stateFlow.value.selectedCard?.machineCode ?: ""
        if (machineCode.isBlank()) return false
        return SavedDeviceManager.isMachineCodeBound(device.address, machineCode)
    }

    /**
     * Clearing the callbacks stops the shared managers from calling into this view model once it
     * is gone.
     */
    override fun onCleared() {
        AppLogger.debug("BluetoothDefaultManager", "设置回调")
        bluetoothManager.callback = null
        deviceManager.callback = null
        connectJob?.cancel()
    }

    /**
     * Shows the card with this id (from the account's cards) and its recordings, which follow
     * RecordingManager's list of the card's machine code.
     */
    fun loadCard(cardId: String) {
        val card = DeviceManager.machines.value.find { it.cardId == cardId }
        _stateFlow.update { it.copy(card = card) }
        pendingAddress = cardId
        if (card == null) return
        viewModelScope.launch {
            RecordingManager.loadRecordings(card.machineCode)
            CollectRecorderStateCoroutine(this@RecorderBluetoothViewModel).run()
        }
    }

    /** Shows the card as the account's list now holds it (ObserveRecordRoutine; null when it is gone). */
    fun onRecordChanged(card: Card?) {
        _stateFlow.update { it.copy(card = card) }
    }

    /** Deletes a recording with its audio and mind-map files and reports the result. */
    fun deleteRecording(detailId: String) {
        viewModelScope.launch {
            DeleteRecordRoutine(this@RecorderBluetoothViewModel, detailId).invoke()
        }
    }

    fun showScanPopup(show: Boolean) {
        _stateFlow.update { it.copy(showScanPopup = show) }
        if (show) checkLocationEnabled() else stopScan()
    }

    fun connectToDevice(device: BluetoothDevice2) = connectDevice(device)

    /** Drops the location and Bluetooth prompts and the request to enable Bluetooth. */
    fun clearFlags() {
        _stateFlow.update { it.copy(showLocationRequired = false, showBluetoothRequired = false, requestEnableBluetooth = false) }
    }

    /** Stops scanning and any pending connect attempt, leaving a connected device as it is. */
    fun resetState() {
        stopScan()
        connectJob?.cancel()
        pendingConnects.clear()
        _stateFlow.update { it.copy(connectingDeviceAddress = null, isLoading = false) }
    }
}
