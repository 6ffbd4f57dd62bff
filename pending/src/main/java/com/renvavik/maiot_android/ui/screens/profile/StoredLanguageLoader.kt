/*
 * Declares a suspend lambda that a caller launches in a CoroutineScope. It waits for the query to
 * finish on the IO dispatcher, always calls UserDataManager.refresh, and touches LanguageManager
 * only after that.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.data.manager.LanguageManager
import com.renvavik.maiot_android.data.manager.StoredLanguageQuery
import com.renvavik.maiot_android.data.manager.UserDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the stored language on the IO dispatcher, refreshes user data, then applies the language if one was stored.
@Suppress("UNCHECKED_CAST")
internal val loadStoredLanguage: suspend CoroutineScope.() -> Unit = {
    val language = withContext(Dispatchers.IO, StoredLanguageQuery(2, null) as suspend CoroutineScope.() -> String?)
    UserDataManager.refresh()
    if (language != null) {
        // Skipped when the query returns null, so LanguageManager is not called at all.
        LanguageManager.applyLanguage(language)
    }
}
