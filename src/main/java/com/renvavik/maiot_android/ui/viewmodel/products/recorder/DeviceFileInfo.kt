/*
 * A file on the recorder's storage as RecorderViewModel2.downloadFile takes it: its name and size.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class DeviceFileInfo(val name: String, val size: Long)
