/*
 * GuardrailSession's name for a sentence's review state.
 */
package com.renvavik.maiot_android.security.guardrail

typealias GuardrailReviewState = SentenceState
