/*
 * Suspends, rechecking every 20 ms, while the sentence at index is REVIEWING; a missing sentence
 * ends the wait.
 */
package com.renvavik.maiot_android.security.guardrail

import kotlinx.coroutines.delay

class ReviewPollLambda(
        private val manager: SpeechSessionManager,
        private val index: Int
) {
    suspend operator fun invoke() {
        // 等待该句审核结束
        while (manager.sentenceStore.getSentence(index)?.state == SentenceState.REVIEWING) {
            delay(20)
        }
    }
}
