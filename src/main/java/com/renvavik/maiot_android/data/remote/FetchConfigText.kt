package com.renvavik.maiot_android.data.remote

/** Fetches a config text of the v3 API by its path. */
suspend fun fetchConfigText(path: String): TextApiResponse = ConfigTextRequest(path)()
