/*
 * A coroutine block that, when launched, suspends on ModelManager.checkModels for the model names
 * given at construction.
 */
package com.renvavik.maiot_android.ui.components

import com.renvavik.maiot_android.data.manager.ModelManager
import kotlinx.coroutines.CoroutineScope

class ModelDownloadCoroutine(
    private val modelsToDownload: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        ModelManager.checkModels(modelsToDownload)
    }
}
