/*
 * Bind result for a successful add; toString labels it "Success" instead of the class name.
 */
package com.renvavik.maiot_android.data.manager

import app.model.SyncStatus

data class AddSuccess(val alreadyAdded: Boolean, val syncStatus: SyncStatus) : BindOutcome() {
    override fun toString(): String = "Success(alreadyAdded=$alreadyAdded, syncStatus=$syncStatus)"
}
