/*
 * A syncing status whose equality and hash depend only on its message, so equal messages behave as
 * one key.
 */
package com.renvavik.maiot_android.ui.screens.home

internal class SyncingStatus(val message: String) : ResultStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncingStatus) return false
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "Syncing(message=$message)"
}
