/*
 * Forwards the content unchanged to the callback, synchronously on the caller's thread.
 */
package com.renvavik.maiot_android.data.remote

suspend fun MaiotApiClient.emitChunk(
    onChunk: (String) -> Unit,
    content: String
) {
    onChunk.invoke(content)
}
