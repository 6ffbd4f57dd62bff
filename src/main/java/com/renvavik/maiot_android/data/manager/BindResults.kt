package com.renvavik.maiot_android.data.manager

/** The machine code is bound to the account (its data sync may still have failed). */
object BindSuccessResult : BindOutcome()

/** The bind was refused or failed; reason is the text shown to the user. */
data class BindErrorResult(val reason: String) : BindOutcome()
