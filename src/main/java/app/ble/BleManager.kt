/*
 * The BLE link to a recorder offering service 0xae20: one shared instance (BleProtocolHandler.getInstance
 * / BleManager.getInstance) holding the adapter, the GATT connection and its write characteristic,
 * the scan and GATT callbacks (MachineCodeScanCallback mode 1, MachineCodeGattCallback type 1) and
 * one listener slot, read as session and set as callback or listener by the pages. Commands go out
 * framed by BleProtocolHandler.buildPacket; notification bytes pile up in receiveBuffer and
 * processBuffer hands each complete, CRC-checked frame to the listener on the main thread.
 */
package app.ble

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.mlkit_common.BleSession
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeGattCallback
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeScanCallback
import com.renvavik.maiot_android.utils.AppLogger
import scanner.DeviceScanner
import java.util.UUID

@SuppressLint("MissingPermission")
class BleManager(val context: Context) : DeviceScanner {
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    @JvmField var gatt: BluetoothGatt? = null
    @JvmField var writeCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var session: BleSession? = null
    @JvmField var receiveBuffer = ByteArray(0)
    @Volatile @JvmField var transcribeCancelled = false
    @Volatile @JvmField var sendingCommand = false
    @JvmField val scanCallback = MachineCodeScanCallback(1, this)
    @JvmField val gattCallback = MachineCodeGattCallback(1, this)

    /** The same connection under the names other callers use. */
    val bluetoothGatt: BluetoothGatt? get() = gatt
    val characteristic: BluetoothGattCharacteristic? get() = writeCharacteristic
    var callback: BleSession?
        get() = session
        set(value) { session = value }
    override var listener: BleSession?
        get() = session
        set(value) { session = value }

    fun stopScan() {
        try { bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback) } catch (e: Exception) {
            AppLogger.w("BleManager", "stopScan: ${e.message}")
        }
    }

    /** Drops any previous link and opens a direct GATT connection to the address. */
    fun connect(address: String) {
        val device = bluetoothAdapter?.getRemoteDevice(address) ?: return
        gatt?.close()
        gatt = device.connectGatt(context, false, gattCallback)
    }

    /** Frames [type]+[payload] and writes it without response; false when there is no link or the write fails. */
    fun sendCommand(type: Byte, payload: ByteArray): Boolean {
        val g = gatt
        val ch = writeCharacteristic
        if (g == null || ch == null) {
            AppLogger.w("BleManager", "sendCommand: 未连接")
            return false
        }
        val packet = BleProtocolHandler.buildPacket(type, payload, null)
        val ok = if (Build.VERSION.SDK_INT >= 33) {
            g.writeCharacteristic(ch, packet, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) ==
                android.bluetooth.BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            ch.value = packet
            ch.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            @Suppress("DEPRECATION")
            g.writeCharacteristic(ch)
        }
        if (!ok) AppLogger.w("BleManager", "sendCommand 失败: type=$type")
        return ok
    }

    fun send(type: Byte, payload: ByteArray): Boolean = sendCommand(type, payload)

    /**
     * Takes every complete frame off the front of receiveBuffer: 5A, sequence, CRC (big-endian),
     * length (little-endian, counting the type byte), type, content. Bytes before a 5A are
     * skipped; a frame whose CRC does not match is dropped; an incomplete tail stays for the next
     * notification.
     */
    fun processBuffer() {
        var buf = receiveBuffer
        while (true) {
            val start = buf.indexOf(0x5A.toByte())
            if (start < 0) { buf = ByteArray(0); break }
            if (start > 0) buf = buf.copyOfRange(start, buf.size)
            if (buf.size < 6) break
            val len = (buf[4].toInt() and 0xFF) or ((buf[5].toInt() and 0xFF) shl 8)
            if (buf.size < 6 + len) break
            val crc = ((buf[2].toInt() and 0xFF) shl 8) or (buf[3].toInt() and 0xFF)
            val body = buf.copyOfRange(4, 6 + len)
            buf = buf.copyOfRange(6 + len, buf.size)
            if (len == 0 || BleProtocolHandler.crc16(body) != crc) {
                AppLogger.w("BleManager", "丢弃无效数据包: len=$len")
                continue
            }
            val type = body[2]
            val content = body.copyOfRange(3, body.size)
            handler.post { session?.onPacket(type, content) }
        }
        receiveBuffer = buf
    }

    companion object {
        @Volatile @JvmField var instance: BleManager? = null

        @JvmField val SERVICE_UUID: UUID = UUID.fromString("0000ae20-0000-1000-8000-00805f9b34fb")
        @JvmField val WRITE_CHAR_UUID: UUID = UUID.fromString("0000ae21-0000-1000-8000-00805f9b34fb")
        @JvmField val NOTIFY_CHAR_UUID: UUID = UUID.fromString("0000ae22-0000-1000-8000-00805f9b34fb")
        @JvmField val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @JvmStatic
        fun getInstance(context: Application): BleManager = BleProtocolHandler.getInstance(context)

        /** Turns on local delivery and writes the CCCD so the device starts notifying. */
        @JvmStatic
        fun enableNotification(manager: BleManager, gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            gatt.setCharacteristicNotification(characteristic, true)
            val cccd = characteristic.getDescriptor(CCCD_UUID) ?: return
            if (Build.VERSION.SDK_INT >= 33) {
                gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            } else {
                @Suppress("DEPRECATION")
                cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                @Suppress("DEPRECATION")
                gatt.writeDescriptor(cccd)
            }
            AppLogger.d("BleManager", "enableNotification: ${characteristic.uuid} on ${manager.gatt?.device?.address}")
        }
    }
}
