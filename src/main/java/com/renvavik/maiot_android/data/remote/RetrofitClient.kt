package com.renvavik.maiot_android.data.remote

/** The account API the profile screens call: each request object carries its own HTTP call. */
object RetrofitClient {
    val userApiService = UserApiService()

    class UserApiService {
        suspend fun deleteAccount(request: DeleteAccountRequest): ApiResponse = request()
    }
}
