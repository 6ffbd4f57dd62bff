/*
 * Builds OkHttp's AndroidCertificateChainCleaner, a class Kotlin callers outside OkHttp cannot name.
 */
package socketadapter;

import android.net.http.X509TrustManagerExtensions;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class AndroidChainCleaner {
    /**
     * Private constructor: the class only holds the static factory.
     */
    private AndroidChainCleaner() {
    }

    /**
     * Builds a new cleaner on every call with both arguments handed to its constructor, and
     * returns it as the public CertificateChainCleaner type.
     */
    public static CertificateChainCleaner create(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        return new AndroidCertificateChainCleaner(trustManager, extensions);
    }
}
