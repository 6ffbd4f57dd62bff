package com.renvavik.maiot_android.ui.viewmodel.products.ble

// ==================== 数据模型 ====================

data class BleFileInfo(
    val index: Int,
    val fileName: String,
    val fileSize: Long,
    val rawName: ByteArray
)
