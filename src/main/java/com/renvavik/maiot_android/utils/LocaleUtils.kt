package com.renvavik.maiot_android.utils

import android.content.Context
import java.util.Locale

object LocaleUtils {
    /** The locale the context's resources are shown in (the app language, else the system's). */
    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
