/*
 * The listener a BLE manager reports to (the first commit calls it za_2 in Kotlin and BleSession in
 * Java): kind picks the owner it forwards to, target is that owner. Kind 6 is the BLE test page,
 * kind 8 the BLE recorder page (each takes the device's frames through its onDevicePacket); other
 * kinds only log unless a subclass overrides.
 */
package com.google.android.gms.internal.mlkit_common

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.onDevicePacket
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.onDevicePacket
import com.renvavik.maiot_android.utils.AppLogger

open class BleSession(@JvmField val kind: Int, @JvmField val target: Any) {
    /** Short names the scan callback reads (listener.a / listener.b). */
    val a: Int get() = kind
    val b: Any get() = target

    /** onLog under the name f1_2's receive step calls it by. */
    fun D(message: String) = onLog(message)

    open fun onLog(message: String) {
        when (kind) {
            6 -> (target as BleTestViewModel).appendLog(message)
            8 -> (target as BleRecorderViewModel).appendLog2(message)
            else -> AppLogger.d("BleSession", message)
        }
    }

    open fun onError(message: String) {
        when (kind) {
            6, 8 -> onLog("❌ $message")
            else -> AppLogger.w("BleSession", message)
        }
    }

    open fun onServiceFound(found: Boolean) { onLog("service found: $found") }

    /** One complete frame from the device: its type byte and the content after it. */
    open fun onPacket(type: Byte, content: ByteArray) {
        when (kind) {
            6 -> (target as BleTestViewModel).onDevicePacket(type, content)
            8 -> (target as BleRecorderViewModel).onDevicePacket(type, content)
        }
    }
}
