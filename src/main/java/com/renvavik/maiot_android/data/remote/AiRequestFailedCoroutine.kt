/*
 * Reports a fixed AI-request-failed message through onError with no suspending call.
 */
package com.renvavik.maiot_android.data.remote

suspend fun aiRequestFailedCoroutine(onError: (String) -> Unit) { onError("AI 请求失败") }
