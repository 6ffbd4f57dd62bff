package com.renvavik.maiot_android.ui.viewmodel.products.ble

// ==================== 数据模型 ====================

data class BleFileInfo(
    val index: Int,
    val fileName: String,
    val fileSize: Long,
    val rawName: ByteArray
) {
    // The names the file row's download action (DeviceActionLambda kind 4) reads.
    val name get() = fileName
    val size get() = fileSize
    val nameBytes get() = rawName
}
