/*
 * AndroidPlatform's name for its base, OkHttp's Platform.
 */
package briravia

typealias SessionManager = okhttp3.internal.platform.Platform
