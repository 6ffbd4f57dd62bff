/*
 * Resolves an icon source and writes the resulting image model into Compose state; an empty source
 * leaves the state unchanged.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.utils.ProductImageLoader

private suspend fun loadIconModel(iconSrc: String, imageModel: androidx.compose.runtime.MutableState<Any?>) {
    if (iconSrc.isNotEmpty()) {
        val baseImage = ProductImageLoader.resolveImage(iconSrc)
        if (baseImage is String) {
            val file = ProductImageLoader.downloadProductImage(iconSrc)
            // Falls back to the resolved string when the download returns null or a missing file.
            imageModel.value = if (file != null && file.exists()) file else baseImage
        } else {
            imageModel.value = baseImage
        }
    }
}
