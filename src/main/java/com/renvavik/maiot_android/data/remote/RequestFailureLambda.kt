/*
 * Reports a failed AI request to onError, appending the exception's message.
 */
package com.renvavik.maiot_android.data.remote

internal suspend fun RequestFailureLambda(
    onError: (String) -> Unit,
    e: Exception
) {
    onError("AI 请求失败: ${e.message}")
}
