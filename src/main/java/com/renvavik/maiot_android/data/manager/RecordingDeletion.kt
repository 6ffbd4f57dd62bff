package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.CoroutineScope

/** Deletes a recording with its audio and mind-map files, once the manager is initialised. */
suspend fun RecordingManager.runIfInitialized(detailId: String): Boolean =
    isInitialized && DeleteRecordingLambda(detailId)()

/** The summary update as the block RecordSummarySaver hands to withContext. */
@Suppress("UNUSED_PARAMETER")
fun UpdateRecordingSummary(detailId: String, summaryJson: String, continuation: Any?): suspend CoroutineScope.() -> Boolean =
    { RecordingManager.updateRecordingSummary(detailId, summaryJson) }
