package com.privovio.v4.utils;

import com.privovio.v4.data.account.Tier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslDefaults {

    /**
     * Captured once when the class loads, holding the platform defaults at that moment.
     */
    public static final SSLSocketFactory defaultSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    public static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static void applyTier(Tier tier) {

    }
}
