/*
 * The suggestion of one review, in rising strictness; the names are the review service's own
 * suggestions, upper-cased.
 */
package com.renvavik.maiot_android.security.guardrail

enum class ResultStatus {
    PASS,
    WATCH,
    MASK,
    BLOCK
}
