/*
 * Suspend block that replaces a string image source held in Compose state with the file
 * ProductImageLoader returns. When the loader returns null, the string stays.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.ProductImageLoader
import kotlinx.coroutines.CoroutineScope

class LoadImageSourceCoroutine(
    private val image: String,
    private val sourceDelegate: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only a source that is still a plain string is replaced by the loaded file.
        if (sourceDelegate.value !is String) {
            return
        }
        val file = ProductImageLoader.downloadProductImage(image)
        if (file != null) {
            // Writing the state makes composables that read it recompose with the file.
            sourceDelegate.value = file
        }
    }
}
