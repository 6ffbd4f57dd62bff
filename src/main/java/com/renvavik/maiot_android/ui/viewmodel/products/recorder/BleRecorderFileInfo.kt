/*
 * Describes one recorder file by index, name, size and raw name bytes.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class BleRecorderFileInfo(
    val index: Int,
    val fileName: String,
    val fileSize: Long,
    val rawName: ByteArray
)
