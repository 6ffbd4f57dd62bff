package com.renvavik.maiot_android.utils

/** Applies the app language: a language tag such as "en", or "system" for the device's own. */
object LocaleHelper {
    fun setAppLanguage(language: String) = AigcImageUtils.applyLanguage(language)
}
