/*
 * GuardrailSession's name for the review mode.
 */
package com.renvavik.maiot_android.security.guardrail

typealias GuardrailMode = ReviewMode
