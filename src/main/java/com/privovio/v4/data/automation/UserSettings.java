/*
 * Holds one user's cached account settings, keyed by user id: device and structure limits,
 * terms-of-service versions, email preferences and locale. Entries come from DataCache through get
 * or forUserId. Several getters read a field under a different name, so the getter and setter for
 * one value may not share a name.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.SupportedLocale;

public class UserSettings extends CacheEntry {

    /**
     * The five limits start at 0 after the constructor and are stored as given.
     */
    private int maxSmokeDetectors;

    private int maxSmokeDetectorsPerStructure;

    private int maxStructures;

    private int maxThermostats;

    private int maxThermostatsPerStructure;

    /**
     * Holds three terms versions, accepted, current and minimum, each starting at 0.
     */
    private long tosAcceptedVersion;

    private long tosCurrentVersion;

    private long tosMinimumVersion;

    /**
     * The four email and verification flags start false.
     */
    private boolean emailVerified;

    private boolean receiveMarketingEmails;

    private boolean receiveNestEmails;

    private boolean receiveSupportEmails;

    /**
     * Null until one of the setLocale overloads runs.
     */
    private SupportedLocale locale;

    public UserSettings(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    @NonNull
    public static UserSettings get(String key) {
        return DataCache.getUserSettings(key);
    }

    public static UserSettings forUserId(String userId) {
        return get(userId);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public SupportedLocale getLocale() {
        return locale;
    }

    public void setLocale(final String localeCode) {
        // A null code falls back to ENGLISH. Any other code is mapped by SupportedLocale.fromCode.
        if (null != localeCode) {
            this.locale = SupportedLocale.fromCode(localeCode);
        } else {
            this.locale = SupportedLocale.ENGLISH;
        }
    }

    public void setLocale(SupportedLocale locale) {
        this.locale = locale;
    }

    public int getMaxTopaz() {
        // Reads maxSmokeDetectors. getMaxTopazPerStructure likewise reads the per-structure
        // smoke-detector limit.
        return maxSmokeDetectors;
    }

    public void setMaxSmokeDetectors(int maxSmokeDetectors) {
        this.maxSmokeDetectors = maxSmokeDetectors;
    }

    public int getMaxTopazPerStructure() {
        return maxSmokeDetectorsPerStructure;
    }

    public void setMaxSmokeDetectorsPerStructure(int maxSmokeDetectorsPerStructure) {
        this.maxSmokeDetectorsPerStructure = maxSmokeDetectorsPerStructure;
    }

    public int getMaxStructures() {
        return maxStructures;
    }

    public void setMaxStructures(int maxStructures) {
        this.maxStructures = maxStructures;
    }

    public int getMaxDiamonds() {
        // Reads maxThermostats. getMaxDiamondsPerStructure likewise reads the per-structure
        // thermostat limit.
        return maxThermostats;
    }

    public void setMaxThermostats(int maxThermostats) {
        this.maxThermostats = maxThermostats;
    }

    public int getMaxDiamondsPerStructure() {
        return maxThermostatsPerStructure;
    }

    public void setMaxThermostatsPerStructure(int maxThermostatsPerStructure) {
        this.maxThermostatsPerStructure = maxThermostatsPerStructure;
    }

    public boolean isProductEmailsEnabled() {
        // Reads the flag set by setReceiveMarketingEmails.
        return receiveMarketingEmails;
    }

    public void setReceiveMarketingEmails(boolean receiveMarketingEmails) {
        this.receiveMarketingEmails = receiveMarketingEmails;
    }

    public boolean isMicaEmailsEnabled() {
        // Reads the flag written by the setter just below it.
        return receiveNestEmails;
    }

    public void setReceiveNestEmails(boolean receiveNestEmails) {
        this.receiveNestEmails = receiveNestEmails;
    }

    public void setReceiveSupportEmails(boolean receiveSupportEmails) {
        this.receiveSupportEmails = receiveSupportEmails;
    }

    public long getAcceptedTosVersion() {
        return tosAcceptedVersion;
    }

    public long getTosVersion() {
        // Returns the accepted version, the same value as getAcceptedTosVersion, not the current
        // one.
        return tosAcceptedVersion;
    }

    public void setTosAcceptedVersion(long tosAcceptedVersion) {
        this.tosAcceptedVersion = tosAcceptedVersion;
    }

    public long getCurrentTosVersion() {
        // Reads tosCurrentVersion. getRequiredTosVersion below reads tosMinimumVersion.
        return tosCurrentVersion;
    }

    public void setTosCurrentVersion(long tosCurrentVersion) {
        this.tosCurrentVersion = tosCurrentVersion;
    }

    public long getRequiredTosVersion() {
        return tosMinimumVersion;
    }

    /**
     * Stores the value as given. No range check is made here.
     */
    public void setTosMinimumVersion(long tosMinimumVersion) {
        this.tosMinimumVersion = tosMinimumVersion;
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.USER_SETTINGS;
    }
}
