/*
 * Builds an SSLContext socket factory and returns it in SslConfig together with the X509 trust
 * manager it was initialised with. createSslContext combines optional client keys from a BKS
 * keystore stream with one source of trust, in order of preference: an explicit trust manager,
 * trust managers built from supplied X.509 certificate streams, or the platform default store.
 * defaultSslConfig passes none of these, so it gets no client key managers and the system trust
 * store.
 */
package app.identity;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log2.Logger;

public class SslUtils {
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                // Returns the first X509TrustManager in array order, or null when there is none.
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    // Trust manager backed by the platform's default trust store
    private static X509TrustManager systemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return findX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    private static SslConfig createSslContext(X509TrustManager x509TrustManager, InputStream bksFile, String password, InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            KeyManager[] keyManagers = createKeyManagers(bksFile, password);
            TrustManager[] trustManagers = createTrustManagers(certificates);
            X509TrustManager trustManager;
            // When no explicit manager is given, createTrustManagers returns null for no
            // certificates or on failure, and that null leads to the system-store branch.
            if (x509TrustManager != null) {
                trustManager = x509TrustManager;
            } else if (trustManagers != null) {
                trustManager = findX509TrustManager(trustManagers);
            } else {
                trustManager = systemTrustManager();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the chosen manager is installed, so the context trusts exactly what
            // config.trustManager reports; null key managers leave key selection to the provider's
            // default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            config.socketFactory = sslSocketFactory;
            config.trustManager = trustManager;
            return config;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // These checked exceptions are wrapped in an unchecked AssertionError, so callers do
            // not declare them, and other runtime failures propagate as thrown.
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        // Both the keystore stream and its password are needed; if either is missing, no client
        // keys are loaded.
        if (bksFile == null || password == null) return null;
        KeyManagerFactory keyManagerFactory = null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the keystore and its private keys.
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            // Load or init errors are logged and yield null, which createSslContext passes on as
            // no client keys.
            Logger.logTrace("ssl", e.getMessage());
        }

        return null;
    }

    public static TrustManager[] createTrustManagers(InputStream... certificates) {
        try {
            // No certificates means null, which lets createSslContext fall back to the system
            // trust store.
            if (certificates == null || certificates.length <= 0) return null;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore that only the supplied certificates fill.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions "0", "1" and so on, so each certificate gets
                // its own entry.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        // Each stream is closed here once its certificate has been parsed.
                        certificate.close();
                    } catch (IOException ex) {
                        Logger.logTrace("ssl", ex.getMessage());
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // A parse or keystore failure is logged and null is returned, so no partial trust set
            // is handed back.
            Logger.logTrace("ssl", e.getMessage());
        }
        return null;
    }

    public static SslConfig defaultSslConfig() {
        return createSslContext(null, null, null);
    }

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
