/*
 * Each getter returns HttpsURLConnection's process-wide default at call time, so a default changed
 * elsewhere is picked up on the next call.
 */
package ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings of the HLS cache's own connections: the platform's socket factory and host check.
 */
public class SslUtil {

    public static SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
