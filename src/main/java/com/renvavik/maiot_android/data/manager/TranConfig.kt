/*
 * Holds an appId and a securityKey together. As a data class it compares by value.
 */
package com.renvavik.maiot_android.data.manager

data class TranConfig(
    val appId: String,
    val securityKey: String
)
