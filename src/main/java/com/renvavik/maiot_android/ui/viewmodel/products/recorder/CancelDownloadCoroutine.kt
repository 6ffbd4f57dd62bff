/*
 * Finishes a download as cancelled after a half-second wait, unless another download became active
 * in the meantime.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.delay

/** After a short delay, finishes the download as cancelled by the user if it is still the active one. */
internal suspend fun cancelDownloadCoroutine(viewModel: RecorderViewModel, officialDownload: JlFileDownloadTask) {
    delay(500)
    // The identity check means a newer download started during the delay is not finished by this
    // call.
    if (viewModel.activeDownload === officialDownload) {
        officialDownload.finish(success = false, errorMessage = "用户取消下载", sizeBytes = null, cancelled = true)
    }
}
