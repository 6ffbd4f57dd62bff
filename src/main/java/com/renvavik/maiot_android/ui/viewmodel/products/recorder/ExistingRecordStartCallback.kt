/*
 * Hands the stored detail id of an existing recording, possibly null, to the start callback.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.entity.RecordingEntity

class ExistingRecordStartCallback(
    private val onStart: (String?) -> Unit,
    private val existingRecord: RecordingEntity,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
    suspend fun run() {
        this.onStart(this.existingRecord.detailId)
    }
}
