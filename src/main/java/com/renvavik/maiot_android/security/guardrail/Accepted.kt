/*
 * Pairs a source string with the string shown for it.
 */
package com.renvavik.maiot_android.security.guardrail

data class Accepted(val source: String, val display: String)
