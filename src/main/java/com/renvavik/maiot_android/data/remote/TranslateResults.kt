package com.renvavik.maiot_android.data.remote

/** TranslateResult as its Kotlin callers build it, with named arguments. */
fun translateResult(success: Boolean, text: String = "", from: String = "", to: String = "", error: String = "") =
    TranslateResult(success, text, from, to, error, 0)
