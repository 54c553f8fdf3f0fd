/*
 * Describes one cloud service installation by its name, hostname, port and certificate-trust flag,
 * and derives every service URL from the hostname and port so that all of them move together. A
 * Tier never changes once it is built. It crosses Android component boundaries as a Parcelable:
 * writeToParcel flattens it, and the Parcel constructor, reached through CREATOR, rebuilds it. The
 * two must therefore handle the same fields in the same order.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud service installation. Every service URL is built from the hostname and port, so a
 * custom tier points the whole app at another host.
 */
public class Tier implements Parcelable {
    /**
     * Android looks up this field by the exact public static name CREATOR when it unparcels a
     * Tier, so renaming the field breaks unparcelling.
     */
    public static final Creator<Tier> CREATOR = new TierCreator();
    private final String name;
    private final String hostname;
    private final boolean trustAllCerts;
    private final int port;

    /**
     * Built through TierBuilder, which checks that name and hostname are not empty.
     */
    Tier(String name, String hostname, boolean trustAllCerts, int port) {
        this.name = name;
        this.hostname = hostname;
        this.trustAllCerts = trustAllCerts;
        this.port = port;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    Tier(Parcel in) {
        name = in.readString();
        hostname = in.readString();
        // The flag travels as an int because writeToParcel writes 1 or 0, and any nonzero int
        // reads back as true.
        trustAllCerts = in.readInt() != 0;
        port = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    public boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    /**
     * The name, which is what AccountPrefs saves and Tiers.findTier resolves.
     */
    public String getKey() {
        return name;
    }

    /**
     * For example, hostname h and port 8443 give "https://h:8443/".
     */
    public String getBaseUrl() {
        return "https://" + hostname + ":" + port + "/";
    }

    public String getSessionUrl() {
        return getBaseUrl() + "session";
    }

    /**
     * No trailing '/': callers append "/" and the user id.
     */
    public String getUsersUrl() {
        return getBaseUrl() + "api/0.1/user";
    }

    public String getWebUrl() {
        return getBaseUrl() + "web/";
    }

    @Override
    public String toString() {
        // Returns the same text as getName and getKey.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(name);
        dest.writeString(hostname);
        dest.writeInt(trustAllCerts ? 1 : 0);
        dest.writeInt(port);
    }
}
