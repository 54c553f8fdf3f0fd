package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.SupportedLocale;

/**
 * Cache entry of the USER_SETTINGS category. Numbers start at 0, flags at false and the locale at
 * null until set.
 */
public class UserSettings extends CacheEntry {

    private int tempMin;

    private int tempMax;

    private int fanSpeed;

    private int humidityMin;

    private int humidityMax;

    private long rollbackTime;

    private long updatedAt;

    private long snoozedUntil;

    private boolean notificationsEnabled;

    private boolean ecoMode;

    private boolean lockEnabled;

    private boolean keyLock;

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

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public SupportedLocale getLocale() {
        return locale;
    }

    /**
     * A null code falls back to ENGLISH. Any other code is mapped by SupportedLocale.fromCode.
     */
    public void setLocale(final String localeCode) {
        if (null != localeCode) {
            this.locale = SupportedLocale.fromCode(localeCode);
        } else {
            this.locale = SupportedLocale.ENGLISH;
        }
    }

    /**
     * Stores the value as given, null included, with no fallback.
     */
    public void setLocale(SupportedLocale locale) {
        this.locale = locale;
    }

    public int getTempMin() {
        return tempMin;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this. fanSpeed = fanSpeed;
    }

    public int getHumidityMin() {
        return humidityMin;
    }

    public void setHumidityMin(int humidityMin) {
        this.humidityMin = humidityMin;
    }

    public int getHumidityMax() {
        return humidityMax;
    }

    public void setHumidityMax(int humidityMax) {
        this.humidityMax = humidityMax;
    }

    public boolean isEcoMode() {
        return ecoMode;
    }

    /**
     * Stores the flag that isEcoMode returns.
     */
    public void setEcoMode(boolean spEcoEnabled) {
        this.ecoMode = spEcoEnabled;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setKeyLock(boolean keyLock) {
        this.keyLock = keyLock;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getSnoozedUntil() {
        return snoozedUntil;
    }

    /**
     * Stores the value as given. No range or unit check is made here.
     */
    public void setSnoozedUntil(long snoozedUntil) {
        this.snoozedUntil = snoozedUntil;
    }

    public long getRollbackTime() {
        return rollbackTime;
    }

    public void setRollbackTime(long rollbackTime) {
        this.rollbackTime = rollbackTime;
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.USER_SETTINGS;
    }
}
