/*
 * A label the review gave a sentence (GuardrailDecision.labels).
 */
package com.renvavik.maiot_android.security.guardrail

typealias Tag = String
