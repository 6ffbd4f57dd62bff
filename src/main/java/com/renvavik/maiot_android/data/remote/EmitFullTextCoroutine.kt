/*
 * Passes the whole accumulated text to onChunk once, as one string snapshot.
 */
package com.renvavik.maiot_android.data.remote

suspend fun emitFullTextCoroutine(onChunk: (String) -> Unit, fullText: StringBuilder) {
    val result = fullText.toString()
    onChunk(result)
}
