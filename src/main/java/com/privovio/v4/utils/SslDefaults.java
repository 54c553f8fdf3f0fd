/*
 * Switches the process-wide HttpsURLConnection socket factory and hostname verifier according to a
 * Tier. The platform defaults are captured in static fields when the class loads, so they can be
 * restored later. applyTier either installs replacements built from the two nested classes or
 * reinstates the captured defaults. Connections created afterwards pick up whichever pair is
 * current.
 */
package com.privovio.v4.utils;

import com.privovio.v4.data.account.Tier;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslDefaults {

    /**
     * Captured during class initialization. Whatever defaults exist at that moment are what the
     * else branch restores later.
     */
    public static final SSLSocketFactory defaultSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    public static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Sets the defaults that every HttpsURLConnection opened afterwards starts with. A tier that
     * trusts all certificates gets a socket factory accepting any certificate and a verifier
     * accepting any host; any other tier gets the platform defaults back.
     */
    public static void applyTier(Tier tier) {
        if (tier.isTrustAllCerts()) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers and a null random source make the context use the platform's
                // own. The single trust manager's checks return without throwing, so every
                // certificate chain passes.
                context.init(null, new TrustManager[]{new TrustAllManager()}, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(new TrustAllVerifier());
            } catch (GeneralSecurityException e) {
                // On failure the defaults stay as they were before the call.
                new StringBuilder("Unable to trust all certificates: ").append(e.toString());
            }
        } else {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslSocketFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers as an empty array.
            return new X509Certificate[0];
        }
    }

    private static class TrustAllVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returns true for every host name.
            return true;
        }
    }
}
