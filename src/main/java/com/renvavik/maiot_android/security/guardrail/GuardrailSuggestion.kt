/*
 * GuardrailSession's name for a review's suggestion.
 */
package com.renvavik.maiot_android.security.guardrail

typealias GuardrailSuggestion = ResultStatus
