package com.google.android.gms.internal.mlkit_common

import java.io.Reader

/** kotlin.io readText under its obfuscated name: a = Reader.readText(). */
object af {
    @JvmStatic
    fun a(reader: Reader): String = reader.readText()
}
