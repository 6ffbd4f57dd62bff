package com.google.android.gms.internal.mlkit_common

import com.google.gson.JsonObject

/** Reads a required string field of a server reply; a missing or non-primitive field throws. */
object cg {
    @JvmStatic
    fun a(value: JsonObject, key: String): String {
        val element = value.get(key)
        if (element == null || !element.isJsonPrimitive) throw IllegalArgumentException("服务器返回的设备信息不完整：$key")
        return element.asString
    }
}
