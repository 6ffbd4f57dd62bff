package com.renvavik.maiot_android.data.manager

/** An add the server refused: its error code and message. */
data class AddFailure(val reason: String?, val message: String) : BindOutcome()
