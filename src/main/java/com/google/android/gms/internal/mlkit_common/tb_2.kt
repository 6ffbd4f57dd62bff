package com.google.android.gms.internal.mlkit_common

import app.model.MgDiscoveryProfile
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleParameters
import java.util.UUID

/**
 * Checks a discovery profile and turns it into BLE parameters: the identify protocol
 * "mg_4d_ae00_v1", a Bluetooth name, and three UUIDs; the request frame is the 4D 0C request whose 4D 0D
 * reply MachineCodeParser reads.
 */
object tb_2 {
    @JvmStatic
    fun a(profile: MgDiscoveryProfile): Result<MachineCodeBleParameters> = runCatching {
        require(profile.id == "mg_4d_ae00_v1") { "自动添加协议暂不支持：${profile.id}" }
        require(profile.bluetoothName.isNotBlank()) { "自动添加配置缺少蓝牙名称" }
        try {
            MachineCodeBleParameters(
                deviceName = profile.bluetoothName,
                serviceUuid = UUID.fromString(profile.serviceUuid),
                writeUuid = UUID.fromString(profile.writeUuid),
                notifyUuid = UUID.fromString(profile.notifyUuid),
                request = byteArrayOf(0x4D, 0x0C)
            )
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("自动添加配置的 UUID 无效")
        }
    }
}
