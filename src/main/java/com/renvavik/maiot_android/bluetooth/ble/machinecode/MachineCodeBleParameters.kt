package com.renvavik.maiot_android.bluetooth.ble.machinecode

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
}
