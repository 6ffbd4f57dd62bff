/*
 * Reports an AI failure through onError with the exception message appended, which shows as "null"
 * when there is none.
 */
package com.renvavik.maiot_android.data.remote

suspend fun aiRequestErrorCoroutine(onError: (String) -> Unit, e: Exception) { onError("AI 请求失败: ${e.message}") }
