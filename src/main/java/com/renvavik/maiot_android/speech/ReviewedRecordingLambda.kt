/*
 * Coroutine block that writes a reviewed transcript's session id and text into the recording with
 * this detailId, through RecordingController.refreshRecording.
 */
package com.renvavik.maiot_android.speech

import com.renvavik.maiot_android.security.guardrail.ReviewedTranscript
import kotlinx.coroutines.CoroutineScope

class ReviewedRecordingLambda(private val detailId: String, private val reviewed: ReviewedTranscript) :
	suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		RecordingController.refreshRecording(detailId, reviewed.text, reviewed.sessionJson)
	}
}
