/*
 * Reports a fixed AI-not-configured message through onError and makes no suspending call.
 */
package com.renvavik.maiot_android.data.remote

suspend fun aiNotConfiguredCoroutine(onError: (String) -> Unit) { onError("AI 服务未配置，请检查网络") }
