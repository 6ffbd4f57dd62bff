/*
 * Finds the trusted certificate that issued a given certificate by invoking a reflected method on
 * the trust manager and reading the returned TrustAnchor.
 */
package briravia

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.TrustRootIndex as ManagerResult

/**
 * Looks up the trusted certificate for an issuer through a method obtained by reflection.
 */
data class CustomTrustRootIndex(
    private val trustManager: X509TrustManager,
    private val findByIssuerAndSignatureMethod: Method
) : ManagerResult {
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        return try {
            ((findByIssuerAndSignatureMethod.invoke(
                trustManager,
                cert
            )) as TrustAnchor).trustedCert
        } catch (e: IllegalAccessException) {
            // Access failure means the reflected method is unusable, so it is raised rather than
            // treated as a miss.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the invoked method counts as no trusted issuer.
            null
        }
    }
}
