/*
 * Loads download and update data on the IO dispatcher ahead of use.
 */
package com.renvavik.maiot_android.ui.components

import com.renvavik.maiot_android.data.manager.AppContextHolder
import com.renvavik.maiot_android.data.manager.DownloadUpdateAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun preloadAppData() {
    val context = AppContextHolder.context
    // The function suspends until preload finishes on the IO pool.
    withContext(Dispatchers.IO) {
        DownloadUpdateAction.preload()
    }
}
