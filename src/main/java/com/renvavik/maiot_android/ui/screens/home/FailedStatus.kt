/*
 * A failure status compared by message alone; canContinue is not a field and shows up only in
 * hashCode and toString.
 */
package com.renvavik.maiot_android.ui.screens.home

internal class FailedStatus(val message: String) : ResultStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FailedStatus && message == other.message
    }

    // canContinue 恒为 true
    override fun hashCode(): Int = message.hashCode() * 31 + true.hashCode()

    override fun toString(): String = "Failed(message=$message, canContinue=true)"
}
