/*
 * Supplies Android-specific TLS behaviour to SessionManager: it builds an ordered list of
 * supported socket adapters once, and for each socket hands configuration and selected-protocol
 * lookup to the first adapter that matches. Trust-root lookup wraps X509TrustManagerExtensions
 * when possible, and cleartext checks go to NetworkSecurityPolicy.
 */
package briravia

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import com.google.android.gms.common.api.d_2
import okhttp3.internal.tls.CertificateChainCleaner as jf
import java.io.IOException
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import socketadapter.BouncyCastleAdapter
import socketadapter.ConscryptAdapter
import socketadapter.ErrorResult
import socketadapter.Jdk8Adapter
import socketadapter.ReviewContinuation
import socketadapter.ReviewMode
import socketadapter.SocketAdapter

/**
 * Android platform that hands TLS socket setup to the first supported socket adapter.
 */
class AndroidPlatform : SessionManager() {
    private val providers: MutableList<SocketAdapter> = ArrayList()

    init {
        // Added only when d_2.r() is true and the SDK is at least Q (29); otherwise null, which
        // listOfNotNull drops.
        val sdk29Adapter = if (d_2.r() && Build
                .VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            ReviewContinuation()
        } else {
            null
        }

        providers.apply {
            // Order is priority: filterTo keeps supported adapters in this order, and lookups take
            // the first match.
            listOfNotNull(
                sdk29Adapter,
                ReviewMode(ConscryptAdapter.factory),
                ReviewMode(
                    Jdk8Adapter
                ),
                ReviewMode(
                    BouncyCastleAdapter
                )
            ).filterTo(this) { it.isSupported() }
        }
    }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): jf {
        // The constructor throws IllegalArgumentException for trust managers it cannot wrap; that
        // case falls back to the inherited index.
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }
        return extensions?.let {
            ErrorResult(
                trustManager,
                it
            )
        } ?: super.buildCertificateChainCleaner(trustManager)
    }

    @Throws(IOException::class, NoSuchMethodException::class)
    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<okhttp3.Protocol>
    ) {
        // With no matching adapter the socket is left unconfigured and no error is raised.
        providers.firstOrNull { it.matchesSocket(socket) }?.configureTlsExtensions(
            socket,
            hostname,
            protocols
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Null when no adapter matches or the matching adapter reports none.
        return providers.firstOrNull { it.matchesSocket(socket) }?.getSelectedProtocol(socket)
    }

    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Same condition as the sdk29 adapter check, evaluated once when the class initializes.
         */
        @JvmField
        val sdk29Available = d_2.r() && Build
            .VERSION.SDK_INT >= 29
    }
}
