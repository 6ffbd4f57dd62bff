package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager

/**
 * Loading the recording detail for detailId is left entirely to RecordingManager.loadDetail.
 */
private suspend fun loadDetailCoroutine(detailId: String) {
    RecordingManager.loadDetail(detailId)
}
