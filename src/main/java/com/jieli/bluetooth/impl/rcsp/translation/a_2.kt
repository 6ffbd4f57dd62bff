package com.jieli.bluetooth.impl.rcsp.translation

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.record.RecordState
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback

/**
 * The record-state listener R8 merged under this name: it is RecordStateDispatcher (kind 1 =
 * MgspViewModel, 2 = RecorderViewModel2). RecordStateDispatcher names both view models, which come
 * back on other branches, so until they meet this looks it up by name; once all three compile
 * together this file becomes `typealias a_2 = RecordStateDispatcher`.
 */
class a_2(@JvmField val kind: Int, @JvmField val target: Any?) : OnRecordStateCallback {
    private val dispatcher: OnRecordStateCallback? = runCatching {
        Class.forName("com.jieli.bluetooth.impl.rcsp.translation.RecordStateDispatcher")
            .getConstructor(Int::class.javaPrimitiveType, Any::class.java)
            .newInstance(kind, target) as OnRecordStateCallback
    }.getOrNull()

    override fun onStateChange(device: BluetoothDevice?, state: RecordState?) {
        dispatcher?.onStateChange(device, state)
    }
}
