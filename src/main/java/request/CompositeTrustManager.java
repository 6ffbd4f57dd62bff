/*
 * X509 trust manager that combines a list of delegate trust managers. A server chain passes if any
 * delegate accepts it, and is rejected only after every delegate has thrown. The disabled flag
 * skips server checks entirely. Client chains are never checked. The accepted issuers are the
 * combined lists of all delegates. Every public method switches on mode, but mode 0 and any other
 * value run the same steps.
 */
package request;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.X509TrustManager;

public final class CompositeTrustManager implements X509TrustManager {
    /**
     * Must be assigned before a server check runs on an enabled instance or before
     * getAcceptedIssuers is called; a null list then throws NullPointerException.
     */
    public ArrayList trustManagers;
    // When set, server chains are accepted without checking
    public boolean disabled;
    /**
     * Chosen at construction and used in every switch; no branch currently behaves differently by
     * mode.
     */
    public final int mode;

    public CompositeTrustManager(int mode) {
        this.mode = mode;
    }

    private final void ignoreClientChain(X509Certificate[] x509CertificateArr, String str) {}

    private final void ignoreServerChain(X509Certificate[] x509CertificateArr, String str) {}

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        // Client chains are accepted in every mode without being inspected.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        switch (this.mode) {
            case 0:
                // The flag is tested before the list is touched, so a disabled instance needs no
                // delegates.
                if (this.disabled) {
                    return;
                }
                boolean trusted = false;
                Iterator it = this.trustManagers.iterator();
                // Delegates are tried in list order, and the loop stops at the first that accepts.
                // With [A, B], where A throws and B accepts, A's exception is discarded, B sets
                // trusted, and the loop ends. Only CertificateException is caught; any other
                // exception from a delegate propagates.
                while (!trusted && it.hasNext()) {
                    X509TrustManager x509TrustManager = (X509TrustManager) it.next();
                    try {
                        x509TrustManager.checkServerTrusted(x509CertificateArr, str);
                        trusted = true;
                    } catch (CertificateException unused) {
                    }
                }
                if (trusted) {
                    return;
                }
                // Reached when every delegate rejected the chain or the list was empty; the
                // delegates' own exceptions are not attached.
                throw new CertificateException("None of the TrustManagers trust this certificate chain");
            // Same steps as mode 0.
            default:
                if (this.disabled) {
                    return;
                }
                boolean trusted2 = false;
                Iterator it2 = this.trustManagers.iterator();
                while (!trusted2 && it2.hasNext()) {
                    X509TrustManager x509TrustManager2 = (X509TrustManager) it2.next();
                    try {
                        x509TrustManager2.checkServerTrusted(x509CertificateArr, str);
                        trusted2 = true;
                    } catch (CertificateException unused2) {
                    }
                }
                if (trusted2) {
                    return;
                }
                throw new CertificateException("None of the TrustManagers trust this certificate chain");
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.mode) {
            case 0:
                // Issuers are concatenated in list order with duplicates kept; an empty delegate
                // list gives a zero-length array.
                ArrayList arrayList = new ArrayList();
                Iterator it = this.trustManagers.iterator();
                while (it.hasNext()) {
                    X509TrustManager x509TrustManager = (X509TrustManager) it.next();
                    arrayList.addAll(Arrays.asList(x509TrustManager.getAcceptedIssuers()));
                }
                // Passing a presized array makes toArray fill and return that same array.
                return (X509Certificate[]) arrayList.toArray(new X509Certificate[arrayList.size()]);
            default:
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = this.trustManagers.iterator();
                while (it2.hasNext()) {
                    X509TrustManager x509TrustManager2 = (X509TrustManager) it2.next();
                    arrayList2.addAll(Arrays.asList(x509TrustManager2.getAcceptedIssuers()));
                }
                return (X509Certificate[]) arrayList2.toArray(new X509Certificate[arrayList2.size()]);
        }
    }
}
