/*
 * Supplies an SSL socket factory and hostname verifier for HTTPS connections. Both rely on the
 * platform's standard certificate checks. Any setup failure is rethrown unchecked.
 */
package app.download4;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered. SecureRandom seeds
            // the handshake.
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns the JVM-wide default verifier, so any change made to it elsewhere through
        // setDefaultHostnameVerifier also applies here.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // Trust managers backed by the platform's default trust store
    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default CA certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
