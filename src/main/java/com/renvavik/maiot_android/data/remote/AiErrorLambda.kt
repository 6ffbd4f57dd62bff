/*
 * Always reports the fixed AI failure message through the callback.
 */
package com.renvavik.maiot_android.data.remote

suspend fun MaiotApiClient.reportAiError(onError: (String) -> Unit) {
    onError("AI 请求失败")
}
