/*
 * Asks RecordingManager to load recordings for the given card id and suspends until that call
 * returns.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager

internal class ClearCardDataJob(private val cardId: String) {
    suspend fun run() {
        RecordingManager.loadRecordings(cardId)
    }
}
