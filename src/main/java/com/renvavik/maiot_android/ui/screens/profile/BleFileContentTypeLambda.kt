/*
 * Turns the BLE file content-type function into a lookup by index. The function is fetched once at
 * construction and applied to the file at each position.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo

/** Maps a list index to the content type of the BLE file at that position. */
internal class BleFileContentTypeLambda(
    private val items: List<BleFileInfo>
) : (Int) -> Any? {
    private val contentType = ContentTypeFunction.bleFileContentType
    override fun invoke(index: Int): Any? = contentType(items[index])
}
