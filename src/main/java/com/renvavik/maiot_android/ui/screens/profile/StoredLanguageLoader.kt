/*
 * Declares a suspend lambda that a caller launches in a CoroutineScope. It waits for the query to
 * finish on the IO dispatcher, always re-checks the stored login state (UserDataManager.checkLoginStatus), and touches LanguageManager
 * only after that.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.data.manager.LanguageManager
import com.renvavik.maiot_android.data.manager.StoredLanguageQuery
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.checkLoginStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the stored language on the IO dispatcher, re-checks the login state, then applies the language if one was stored.
@Suppress("UNCHECKED_CAST")
internal val loadStoredLanguage: suspend CoroutineScope.() -> Unit = {
    val language = withContext(Dispatchers.IO, StoredLanguageQuery(2, null) as suspend CoroutineScope.() -> String?)
    UserDataManager.checkLoginStatus()
    if (language != null) {
        // Skipped when the query returns null, so LanguageManager is not called at all.
        LanguageManager.applyLanguage(language)
    }
}
