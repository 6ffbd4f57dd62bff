/*
 * Sync outcome reporting extraction of a model, with its queue position and queue size.
 */
package com.renvavik.maiot_android.data.manager

data class Extracting(val modelCode: String, val queueIndex: Int, val queueTotal: Int) : SyncOutcome()
