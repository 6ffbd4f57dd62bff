/*
 * Holds one entry's name and folder flag, with optional FileStruct or BleRecorderFileInfo data.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.bean.FileStruct

data class DeviceFileItem(
    val name: String,
    val isFolder: Boolean,
    val fileStruct: FileStruct? = null,
    val legacyFileInfo: BleRecorderFileInfo? = null
)
