/*
 * Pairs reviewed text with text still pending review, labelling both in toString.
 */
package com.renvavik.maiot_android.security.guardrail

data class ReviewedPendingText(
    val reviewed: String,
    val pending: String
) {
    override fun toString(): String = "Text(reviewed=$reviewed, pending=$pending)"
}
