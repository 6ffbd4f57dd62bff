/*
 * Wraps an error message, printed as Error(message=...) instead of the data-class default.
 */
package com.renvavik.maiot_android.data.manager

data class ErrorResult(val message: String) : SyncOutcome() {
    override fun toString(): String = "Error(message=$message)"
}
