package androidx.camera.core.impl

import okhttp3.Request
import okhttp3.RequestBody

/** An R8-merged class; kind 10 is OkHttp's Request.Builder (B = url, t = method, h = build). */
class g_2(@JvmField val kind: Int) {
    private val builder = Request.Builder()

    fun B(url: String): Request.Builder = builder.url(url)

    fun t(method: String, body: RequestBody?): Request.Builder = builder.method(method, body)

    fun h(): Request = builder.build()
}
