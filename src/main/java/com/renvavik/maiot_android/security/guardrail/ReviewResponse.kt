/*
 * ContentReviewer's name for the decision a review call returns.
 */
package com.renvavik.maiot_android.security.guardrail

typealias ReviewResponse = GuardrailDecision
