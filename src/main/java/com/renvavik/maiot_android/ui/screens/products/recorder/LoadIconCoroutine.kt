/*
 * Fills imageModel with an icon for iconSrc and leaves it unchanged when iconSrc is empty.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.ProductImageLoader
import java.io.File

suspend fun loadIcon(iconSrc: String, imageModel: MutableState<Any?>) {
    if (iconSrc.isEmpty()) return
    val ctx = ProductImageLoader.appContext
    val resolved = ProductImageLoader.resolveImage(iconSrc)
    if (resolved !is String) {
        imageModel.value = resolved
    } else {
        // A String result is treated as a remote source: the downloaded file is used if it exists,
        // otherwise the string itself.
        val local: File? = ProductImageLoader.downloadProductImage(iconSrc)
        imageModel.value = if (local != null && local.exists()) local else resolved
    }
}
