package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.data.remote.ConfigTextRequest
import com.renvavik.maiot_android.data.remote.TextApiResponse

/** Hands out the clients of the remote config API. */
object RemoteClientFactory {
    fun getConfigTextClient(): RemoteClientFactory = this

    suspend fun request(request: ConfigTextRequest): TextApiResponse = request()
}
