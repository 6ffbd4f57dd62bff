/*
 * The password login as the login screen runs it: withContext(IO, PasswordLoginRequest(phone,
 * password, null)). It runs LoginAction, which stores the session through UserDataManager.login;
 * the screen then reads the token, user id and account of the signed-in user from the result.
 */
package com.renvavik.maiot_android.data.repository

import app.model.LoginResult
import app.model.User
import com.google.android.gms.internal.mlkit_common.wb_2
import kotlinx.coroutines.CoroutineScope

class PasswordLoginRequest(
    private val phoneNumber: String,
    private val password: String,
    private val completion: Any?,
) : suspend (CoroutineScope) -> LoginResult {
    override suspend fun invoke(scope: CoroutineScope): LoginResult = LoginAction(phoneNumber, password)()
}

/** The access token LoginAction stored for this user. */
val User.token: String get() = wb_2.b.orEmpty()

val User.userId: Long get() = customerId

/** The account the user signed in with (the phone number). */
val User.username: String get() = phoneNumber
