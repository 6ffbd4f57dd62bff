package com.renvavik.maiot_android.bluetooth.ble.machinecode

import android.content.Context
import app.model.DirectBurnSkuConfig
import java.util.UUID

/**
 * 扫描 + GATT 会话参数集。
 *
 * @param deviceName   BLE 广播名称过滤。
 * @param serviceUuid  服务 UUID。
 * @param writeUuid    写特征 UUID。
 * @param notifyUuid   通知特征 UUID。
 * @param request      发送的请求帧原始字节。
 */
data class MachineCodeBleParameters(
    val deviceName: String,
    val serviceUuid: UUID,
    val writeUuid: UUID,
    val notifyUuid: UUID,
    val request: ByteArray
) {
    /** What one read gave: the product SKU and the machine code. */
    data class ReadResult(val sku: String, val machineCode: String)

    companion object {
        /**
         * The parameters of a SKU's config: its Bluetooth name and UUIDs, and the 4D 0C request of
         * the 0x4D machine-code protocol; null when the config names another protocol or bad UUIDs.
         */
        fun fromConfig(context: Context, config: DirectBurnSkuConfig): MachineCodeBleParameters? = runCatching {
            require(config.bleConfig.protocol.equals("0x4D", ignoreCase = true))
            MachineCodeBleParameters(
                config.bluetoothName,
                UUID.fromString(config.bleConfig.serviceUuid),
                UUID.fromString(config.bleConfig.writeUuid),
                UUID.fromString(config.bleConfig.notifyUuid),
                byteArrayOf(0x4D, 0x0C)
            )
        }.getOrNull()
    }
}
