/*
 * The reviewed sentences of one recording session, by index, as GuardrailSession keeps them. put
 * returns false when it rejects the sentence (stale), and the session then does not publish it.
 * text and json give the whole transcript; hasFailedDecisions tells whether any sentence failed.
 */
package store

import com.renvavik.maiot_android.security.guardrail.ReviewedSentence

interface ReviewedSentenceStore {
    fun get(index: Int): ReviewedSentence?

    fun put(sentence: ReviewedSentence): Boolean

    fun clear()

    fun text(): String

    fun json(): String

    fun hasFailedDecisions(): Boolean
}
