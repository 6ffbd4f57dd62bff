/*
 * Failed request result carrying a message and an optional error code.
 */
package com.renvavik.maiot_android.data.manager

data class Rejected(val errorCode: String?, val message: String) : RequestOutcome()
