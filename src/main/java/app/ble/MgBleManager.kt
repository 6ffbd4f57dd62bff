/*
 * Holds the Bluetooth adapter, GATT connection and characteristic references for a device exposing
 * service 0x4D47, with scan and GATT callback objects built around this instance. onDataReceived
 * logs received bytes as hex, and formatUuid shortens standard UUIDs for display.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.google.android.gms.internal.mlkit_common.BleSession
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeGattCallback
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeScanCallback
import com.renvavik.maiot_android.utils.AppLogger
import java.util.Locale
import java.util.UUID

class MgBleManager(val context: Context) {

    // 系统蓝牙组件
    @JvmField
    val bluetoothAdapter: BluetoothAdapter
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    // 连接对象
    @JvmField
    var gatt: BluetoothGatt? = null
    @JvmField
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    var notifyCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField
    var session: BleSession? = null

    // 回调处理器
    val scanCallbackHandler = MachineCodeScanCallback(2, this)

    /**
     * Property initializers and init run in declaration order, so bluetoothAdapter is assigned
     * only after both callbacks are built with this.
     */
    val gattCallbackHandler = MachineCodeGattCallback(2, this)
    // The names DeviceActionLambda kind 6 connects through.
    var bluetoothGatt by ::gatt
    val gattCallback get() = gattCallbackHandler

    init {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
    }

    /**
     * 标准蓝牙基础UUID显示为16位短码 (如 0x4D47)，其他UUID原样返回
     */
    fun formatUuid(uuid: UUID): String {
        // E.g. 00004D47-0000-1000-8000-00805F9B34FB gives 0x4D47; other UUIDs come back in
        // UUID.toString's lowercase form.
        val upper = uuid.toString().uppercase(Locale.ROOT)
        if (upper.startsWith("0000") && upper.endsWith("-0000-1000-8000-00805F9B34FB")) {
            return "0x" + upper.substring(4, 8)
        }
        return uuid.toString()
    }

    fun onDataReceived(data: ByteArray) {
        // Bytes print as space-separated uppercase hex, e.g. 5A 01.
        val hexString = data.joinToString(" ") { "%02X".format(it) }
        AppLogger.d("MgBleManager", "收到数据: $hexString")
        handler.post { callback?.onDataReceivedByte(data) }
    }

    /** Events for the file-transfer test's view model. */
    interface MgBleCallback {
        fun onLog(msg: String)
        fun onDeviceFound(name: String, rssi: Int)
        fun onConnected(deviceName: String)
        fun onDisconnected()
        fun onFrameReceived(data: ByteArray)
        fun onDataReceivedByte(data: ByteArray)
    }

    var callback: MgBleCallback? = null
    val mainHandler: Handler get() = handler

    /** Scanned devices with a name, each once, for the test screen's list. */
    val devices = androidx.compose.runtime.mutableStateListOf<android.bluetooth.BluetoothDevice>()
    @JvmField
    val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device
            val name = device.name
            if (name.isNullOrBlank() || devices.any { it.address == device.address }) return
            devices.add(device)
            callback?.onDeviceFound(name, result.rssi)
        }
    }

    /** Asks for a larger MTU; onMtuChanged then starts service discovery. */
    fun startService() {
        gatt?.requestMtu(247)
    }

    companion object {
        @JvmStatic
        fun onDataReceived(manager: MgBleManager, data: ByteArray) = manager.onDataReceived(data)
        val SERVICE_UUID get() = serviceUuid
        val WRITE_CHAR_UUID get() = writeCharUuid
        val NOTIFY_CHAR_UUID get() = notifyCharUuid
        val CCCD_UUID get() = cccdUuid

        @Volatile
        var instance: MgBleManager? = null

        /**
         * Service and characteristics are 16-bit codes on the Bluetooth base UUID; 0x2902 is the
         * standard Client Characteristic Configuration descriptor, written to enable
         * notifications.
         */
        val serviceUuid: UUID = UUID.fromString("00004D47-0000-1000-8000-00805F9B34FB")
        val writeCharUuid: UUID = UUID.fromString("00004D01-0000-1000-8000-00805F9B34FB")
        val notifyCharUuid: UUID = UUID.fromString("00004D02-0000-1000-8000-00805F9B34FB")
        val cccdUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
    }

}
