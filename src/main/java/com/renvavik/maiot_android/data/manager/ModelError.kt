/*
 * Sync outcome naming the model code that failed and a message.
 */
package com.renvavik.maiot_android.data.manager

data class Error(val modelCode: String, val message: String) : SyncOutcome()
