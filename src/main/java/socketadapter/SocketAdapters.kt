/*
 * The names AndroidPlatform gives OkHttp's Android socket adapters (okhttp3.internal.platform.android),
 * pointed at the real ones.
 */
package socketadapter

import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter

typealias SocketAdapter = okhttp3.internal.platform.android.SocketAdapter
typealias ReviewContinuation = okhttp3.internal.platform.android.Android10SocketAdapter
typealias ReviewMode = DeferredSocketAdapter
typealias ConscryptAdapter = okhttp3.internal.platform.android.ConscryptSocketAdapter
/** OkHttp's AndroidCertificateChainCleaner over the trust manager and its extensions. */
fun ErrorResult(trustManager: javax.net.ssl.X509TrustManager, extensions: android.net.http.X509TrustManagerExtensions): okhttp3.internal.tls.CertificateChainCleaner =
    AndroidChainCleaner.create(trustManager, extensions)

/** The Play Services provider's adapter factory. */
val Jdk8Adapter: DeferredSocketAdapter.Factory get() = AndroidSocketAdapter.playProviderFactory

/** The BouncyCastle provider's adapter factory. */
val BouncyCastleAdapter: DeferredSocketAdapter.Factory get() = BouncyCastleSocketAdapter.factory
