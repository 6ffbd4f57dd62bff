/*
 * The listener a BLE manager reports to (the first commit calls it za_2 in Kotlin and BleSession in
 * Java): kind picks the owner it forwards to, target is that owner. Kind 6 is the BLE test page,
 * kind 8 the BLE recorder page; kinds whose owner is not built yet only log.
 */
package com.google.android.gms.internal.mlkit_common

import com.renvavik.maiot_android.utils.AppLogger

open class BleSession(@JvmField val kind: Int, @JvmField val target: Any) {
    /** Short names the scan callback reads (listener.a / listener.b). */
    val a: Int get() = kind
    val b: Any get() = target

    open fun onLog(message: String) { AppLogger.d("BleSession", message) }

    open fun onError(message: String) { AppLogger.w("BleSession", message) }

    open fun onServiceFound(found: Boolean) { onLog("service found: $found") }

    /** One complete frame from the device: its type byte and the content after it. */
    open fun onPacket(type: Byte, content: ByteArray) {}
}
