/*
 * Fluent builder for Tier. The port defaults to 443 and trust-all-certificates defaults to false,
 * and build validates the name and hostname before creating the Tier.
 */
package com.privovio.v4.data.account;

import android.text.TextUtils;

public class TierBuilder {
    private String name;
    private String hostname;
    private int port;
    private boolean trustAllCerts;

    public TierBuilder() {
        // The port stays 443 unless setPort is called.
        port = 443;
    }

    public TierBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public TierBuilder setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public TierBuilder setTrustAllCerts(boolean trust) {
        this.trustAllCerts = trust;
        return this;
    }

    public TierBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * Throws IllegalArgumentException when the name or the hostname is null or empty. The port and
     * trust flag are passed through exactly as they were set.
     */
    public Tier build() {
        if (!allNotEmpty(name, hostname)) {
            throw new IllegalArgumentException("Friendly name and host name cannot be null");
        }
        return new Tier(name, hostname, trustAllCerts, port);
    }

    /**
     * Returns false at the first null or empty argument, and true when called with no arguments at
     * all.
     */
    private boolean allNotEmpty(String... strings) {
        for (String str : strings) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }
}
