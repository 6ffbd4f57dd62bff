/*
 * Pairs a required token with an account that may be null.
 */
package com.renvavik.maiot_android.data.manager

class AuthSession(
    val account: String?,
    val token: String,
)
