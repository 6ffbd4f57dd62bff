/*
 * Sets a product card's image model by resolving the source; when the result is a string, a
 * downloaded local file is preferred, otherwise the resolved value is used as is.
 */
package com.renvavik.maiot_android.ui.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.ProductImageLoader

/**
 * 加载产品图片：能下载到本地文件时优先使用本地文件
 */
@Composable
fun CardImageLoader(
    imageSrc: String?,
    imageModel: MutableState<Any?>
) {
    // Keyed on imageSrc, so the lookup and download restart whenever the source changes.
    LaunchedEffect(imageSrc) {
        val resolvedImage = ProductImageLoader.resolveImage(imageSrc)

        if (resolvedImage is String) {
            val file = ProductImageLoader.downloadProductImage(imageSrc!!)
            if (file != null && file.exists()) {
                imageModel.value = file
            } else {
                imageModel.value = resolvedImage
            }
        } else {
            // 不是字符串地址，直接使用解析结果
            imageModel.value = resolvedImage
        }
    }

}
