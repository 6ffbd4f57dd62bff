/*
 * Reports an empty AI reply by passing a fixed message to onError.
 */
package com.renvavik.maiot_android.data.remote

internal suspend fun EmptyResponseLambda(onError: (String) -> Unit) {
    onError("AI 返回内容为空")
}
