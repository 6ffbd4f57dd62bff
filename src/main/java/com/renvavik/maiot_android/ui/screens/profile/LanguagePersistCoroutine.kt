/*
 * Returns a suspend block that reads both o1_2 holders through value and sets pendingLanguage back
 * to null at the end, so running it again after a successful save finds nothing to do.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.content.Context

import androidx.compose.runtime.o1_2

import com.renvavik.maiot_android.utils.LocaleHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Once the language sheet is closed, waits briefly, then saves and applies the pending language choice.
internal fun persistLanguage(
    context: Context,
    showLanguageSheet: o1_2<Boolean>,
    pendingLanguage: o1_2<String?>
): suspend CoroutineScope.() -> Unit = persist@{
    if (showLanguageSheet.value || pendingLanguage.value == null) {
        return@persist
    }
    // If the coroutine is cancelled during this delay, nothing is saved or applied.
    delay(100L)
    // The choice is written to language_prefs before LocaleHelper applies it.
    context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).edit()
        .putString("app_language", pendingLanguage.value!!).apply()
    LocaleHelper.setAppLanguage(pendingLanguage.value!!)
    pendingLanguage.value = null
}
