/*
 * Carries one guardrail verdict as a value; equality uses all four fields, but the string form
 * hides the text.
 */
package com.renvavik.maiot_android.security.guardrail

data class GuardrailDecision(
    val suggestion: ResultStatus,
    val displayText: String,
    val requestId: String?,
    val labels: Set<String>
) {
    // Prints only the suggestion.
    override fun toString(): String = "GuardrailDecision(suggestion=$suggestion)"
}
