/*
 * ContentReviewer's name for GuardrailException, which the review call throws.
 */
package com.renvavik.maiot_android.security.guardrail

typealias ReviewException = GuardrailException
