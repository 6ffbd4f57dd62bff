/*
 * Coroutine body that reads the stored app language (language_prefs/app_language), null when none
 * is stored. The callers use kind 2 (the stored-language read) and no continuation.
 */
package com.renvavik.maiot_android.data.manager

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class StoredLanguageQuery(private val kind: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        AppContextHolder.context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).getString("app_language", null)
}
