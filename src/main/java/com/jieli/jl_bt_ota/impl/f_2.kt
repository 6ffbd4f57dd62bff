/*
 * An app Runnable R8 parked under a JieLi OTA name: the outcome of a descriptor write on
 * BleManager's link, posted from MachineCodeGattCallback and reported to the manager's session on
 * the main thread (success logs that notifications are on for the characteristic).
 */
package com.jieli.jl_bt_ota.impl

import android.bluetooth.BluetoothGatt
import app.ble.BleManager
import java.util.UUID

class f_2(
    @JvmField val status: Int,
    @JvmField val manager: BleManager,
    @JvmField val characteristicUuid: UUID,
    @JvmField val gatt: BluetoothGatt,
) : Runnable {
    override fun run() {
        val session = manager.session ?: return
        if (status == BluetoothGatt.GATT_SUCCESS) session.onLog("通知已开启: $characteristicUuid")
        else session.onError("通知开启失败 status=$status")
    }
}
