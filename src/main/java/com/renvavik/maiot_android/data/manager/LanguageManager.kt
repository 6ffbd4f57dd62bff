package com.renvavik.maiot_android.data.manager

/** The language manager the start-up loader applies the stored language through. */
typealias LanguageManager = com.renvavik.maiot_android.utils.AigcImageUtils
