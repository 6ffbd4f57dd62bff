/*
 * Runs one scan, connect and write cycle against a BLE device picked by exact name. startScan
 * registers a mode 0 MachineCodeScanCallback, which on a name match stops the scan and calls
 * connect on the main thread. connect opens an LE GATT link through a MachineCodeGattCallback, and
 * sendRequest writes parameters.request only once notifyReady and writeCharacteristic are set.
 * Every outcome reaches the caller as a BleScanCallbacks method posted to the main looper, never
 * synchronously. gatt, writeCharacteristic and notifyReady form one session state that closeGatt
 * clears together.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import app.adapter.BleScanCallbacks
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.renvavik.maiot_android.utils.AppLogger
import java.util.UUID

/**
 * 机器码获取专用 BLE 客户端：
 * - 扫描：按名称精确过滤目标设备。
 * - 直连：[connect] 按地址直接建立 GATT 连接。
 *
 * @param context          上下文（内部使用应用上下文）。
 * @param parameters       扫描名称 + GATT UUID + 请求帧。
 * @param callback         回调实现方。
 */
class MachineCodeBleClient(
    context: Context,
    val parameters: MachineCodeBleParameters,
    callback: BleCallback
) {
    /**
     * The application context keeps no Activity alive for the client's lifetime and is the context
     * passed to connectGatt.
     */
    val context: Context = context.applicationContext
    /**
     * adapter is null on hardware without Bluetooth; every use below goes through a safe call.
     */
    val bluetoothAdapter = (this.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    @JvmField val callbacks = BleScanCallbacks(callback, this)
    val handler = Handler(Looper.getMainLooper())

    /**
     * The current session; replaced by connect and set to null by closeGatt.
     */
    @JvmField var gatt: BluetoothGatt? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * sendRequest refuses to write until this is true; closeGatt resets it to false.
     */
    @JvmField var notifyReady = false

    /**
     * Guards startScan against registering twice and stopScan against stopping an idle scan;
     * startScan sets it, while stopScan and scan failure clear it.
     */
    var scanning = false
    /** Set by MachineCodeReader.collectCandidates: name matches are reported as candidates, not connected. */
    var collecting = false
    var scanResultCount = 0
    var targetMatchCount = 0
    /**
     * Holds address|advertisedName|systemName keys added by the scan callback, in insertion order.
     */
    val uniqueDevices = linkedSetOf<String>()

    val scanCallback = MachineCodeScanCallback(0, this)
    val gattCallback = MachineCodeGattCallback(0, this)

    /** 扫描：按名称精确过滤。 */
    fun startScan() {
        AppLogger.info(TAG, "SCAN request deviceName=${parameters.deviceName} scanning=$scanning")
        if (scanning) {
            AppLogger.warn(TAG, "SCAN ignored reason=already_scanning")
            return
        }
        // bluetoothLeScanner is null when the adapter is missing or Bluetooth is off, and the
        // caller then gets onScannerUnavailable.
        val bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            AppLogger.error(TAG, "SCAN aborted reason=scanner_unavailable adapterPresent=${bluetoothAdapter != null}", null)
            postToMain { callbacks.onScannerUnavailable() }
            return
        }
        try {
            // Counters reset before registering, so the stop log covers only this scan.
            scanResultCount = 0
            targetMatchCount = 0
            uniqueDevices.clear()
            bluetoothLeScanner.startScan(listOf(ScanFilter.Builder().setDeviceName(parameters.deviceName).build()), ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback)
            // Set only after startScan returns, so a thrown SecurityException leaves scanning
            // false and a retry can proceed.
            scanning = true
            AppLogger.info(TAG, "SCAN accepted mode=LOW_LATENCY filterMode=NAME_EXACT targetName=${parameters.deviceName}")
            postToMain { callbacks.onScanStateChanged(true) }
        } catch (error: SecurityException) {
            AppLogger.error(TAG, "SCAN security_exception message=${error.message}", null)
            postToMain { callbacks.onScanPermissionDenied() }
        }
    }

    /** 主动停止扫描。 */
    fun stopScan() {
        if (!scanning) {
            AppLogger.debug(TAG, "SCAN stop ignored reason=not_scanning")
            return
        }
        AppLogger.info(TAG, "SCAN stop requested results=$scanResultCount uniqueDevices=${uniqueDevices.size} targetMatches=$targetMatchCount")
        try {
            // Errors are only logged; the finally block still marks the scan stopped and posts
            // onScanStateChanged(false).
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (error: SecurityException) {
            AppLogger.error(TAG, "SCAN stop security_exception message=${error.message}", null)
        } finally {
            scanning = false
            AppLogger.info(TAG, "SCAN stopped results=$scanResultCount uniqueDevices=${uniqueDevices.size} targetMatches=$targetMatchCount")
            postToMain { callbacks.onScanStateChanged(false) }
        }
    }

    /** 直连：停止扫描后按地址直接建立 GATT 连接。 */
    fun connect(address: String) {
        AppLogger.info(TAG, "GATT connect request addressSuffix=${address.takeLast(5)}")
        // Stops any scan and closes the previous session first, so this client holds at most one
        // open gatt.
        stopScan()
        closeGatt(gatt)
        // getRemoteDevice throws IllegalArgumentException for a malformed address; that case and a
        // null adapter both report GATT_FAILURE.
        val device = try {
            bluetoothAdapter?.getRemoteDevice(address)
        } catch (_: IllegalArgumentException) {
            null
        }
        if (device == null) {
            postToMain { callbacks.onGattFailure(BluetoothGatt.GATT_FAILURE) }
            return
        }
        try {
            // autoConnect false asks for a direct connection, and TRANSPORT_LE forces LE on
            // dual-mode devices.
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            if (gatt == null) {
                AppLogger.error(TAG, "GATT connect rejected reason=null_gatt", null)
                postToMain { callbacks.onGattFailure(BluetoothGatt.GATT_FAILURE) }
                return
            }
            AppLogger.info(TAG, "GATT connect accepted transport=LE")
        } catch (error: SecurityException) {
            AppLogger.error(TAG, "GATT connect security_exception message=${error.message}", null)
            postToMain { callbacks.onGattFailure(BluetoothGatt.GATT_FAILURE) }
        }
    }

    /** 主动断开 GATT 连接并释放资源。 */
    fun disconnect() {
        stopScan()
        try {
            // A SecurityException from disconnect is ignored, so closing and the state reset still
            // happen.
            gatt?.disconnect()
        } catch (_: SecurityException) {
        }
        closeGatt(gatt)
    }

    /**
     * Always closes the target, but clears the session fields only when the target is the current
     * gatt, so closing an old handle leaves a newer session intact.
     */
    fun closeGatt(target: BluetoothGatt?) {
        target?.let {
            runCatching { it.close() }
            if (gatt === it) {
                gatt = null
                writeCharacteristic = null
                notifyReady = false
            }
        }
    }

    /**
     * All caller callbacks pass through here, so they run on the main thread after the current
     * call returns.
     */
    fun postToMain(action: () -> Any?) {
        handler.post { action() }
    }

    /** 通知就绪后把请求帧写入写特征，写类型按特征属性选择。 */
    @Suppress("DEPRECATION")
    fun sendRequest() {
        // Fields are read once into locals, so the checks and the write use the same objects.
        val currentGatt = gatt
        val characteristic = writeCharacteristic
        AppLogger.info(TAG, "TX request notifyReady=$notifyReady gattPresent=${currentGatt != null} writeCharacteristicPresent=${characteristic != null} bytes=2")
        if (!notifyReady || currentGatt == null || characteristic == null) {
            postToMain { callbacks.onRequestNotReady() }
            return
        }
        // An acknowledged write is preferred, e.g. a characteristic with both WRITE and
        // WRITE_NO_RESPONSE gets WRITE_TYPE_DEFAULT; with neither, onWriteUnsupported is posted
        // and nothing is written.
        val writeType = when {
            (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 -> BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0 -> BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else -> {
                postToMain { callbacks.onWriteUnsupported() }
                return
            }
        }
        val request = parameters.request
        // From API 33 the value and write type are passed in the call and a status code is
        // returned; older releases read them from the characteristic and return a boolean.
        val accepted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentGatt.writeCharacteristic(characteristic, request, writeType) == BluetoothStatusCodes.SUCCESS
        } else {
            characteristic.value = request
            characteristic.writeType = writeType
            currentGatt.writeCharacteristic(characteristic)
        }
        // Acceptance means only that the stack started the write; the result arrives later through
        // onCharacteristicWrite.
        if (accepted) {
            AppLogger.info(TAG, "TX accepted writeType=$writeType bytes=2")
            postToMain { callbacks.onRequestSent() }
            return
        }
        AppLogger.error(TAG, "TX rejected writeType=$writeType bytes=2", null)
        postToMain { callbacks.onRequestRejected() }
    }

    /**
     * A receiver that follows the client by stage: BleCallback events become states, the request
     * going out starts the read, and a parsed reply completes it or reports the parser's error.
     */
    interface Callback : BleCallback {
        fun onStateChanged(state: Int)
        fun onReadStarted()
        fun onReadCompleted(result: MachineCodeBleParameters.ReadResult)
        fun onError(message: String, errorCode: Int?)

        override fun onScanStarted(started: Boolean) = onStateChanged(STATE_SEARCHING)
        override fun onScanFinished() {}
        override fun onConnectionStateChanged(connected: Boolean) = onStateChanged(if (connected) STATE_CONNECTING else STATE_DISCONNECTED)
        override fun onConnectionReady() = onStateChanged(STATE_NOTIFY_READY)
        override fun onDataSent(data: ByteArray) = onReadStarted()
        override fun onDataReceived(data: ByteArray) {
            val parsed = MachineCodeParser.parseResponse(data)
            val machineCode = parsed.machineCode
            if (machineCode != null) onReadCompleted(MachineCodeBleParameters.ReadResult("", machineCode))
            else onError(parsed.error ?: "设备机器码无效", parsed.statusCode)
        }
        override fun onError(scanError: Int, errorMessage: String) = onError(errorMessage, scanError)
        override fun reportError(message: String) = onError(message, null)
        override fun reportErrorCode(address: String, rssi: Int) {}
        override fun onNotificationsEnabled(enabled: Boolean) {}
        override fun onClosed() {}
    }

    companion object {
        const val STATE_BLUETOOTH_OFF = 0
        const val STATE_PERMISSION_MISSING = 1
        const val STATE_SEARCHING = 2
        const val STATE_CONNECTING = 3
        const val STATE_NOTIFY_READY = 4
        const val STATE_NOT_FOUND = 5
        const val STATE_CONNECT_FAILED = 6
        const val STATE_DISCONNECTED = 7
        private const val TAG = "MachineCodeBleClient"
        /**
         * The standard Bluetooth Client Characteristic Configuration descriptor UUID.
         */
        val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
