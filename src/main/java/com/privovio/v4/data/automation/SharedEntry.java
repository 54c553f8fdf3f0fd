/*
 * Holds the cached state for one shared key: readiness, on/off flags for heating, cooling and
 * related functions, temperatures, label and mode. Entries come either from create, which fills
 * defaults, or from DataCache through load, and setters then fill fields one by one. getCategory
 * ties the entry to the SHARED category, so the qualified key carries that category's prefix.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.HvacMode;

public class SharedEntry extends CacheEntry
{
    private int slot;
    private boolean notReady;
    private boolean active;
    private boolean locked;
    private boolean away;
    private long lastSeen;
    private float humidity;
    private boolean heatOn;
    private boolean coolOn;
    private boolean fanOn;
    private boolean humidifierOn;
    private boolean ecoOn;
    private boolean emergencyHeat;
    private boolean auxOn;
    private boolean lockout;
    private boolean switchover;
    private boolean override;
    private String label;
    private boolean hidden;
    private float minTemp;
    private float maxTemp;
    private float targetTemp;
    private HvacMode mode;

    /**
     * Leaves label and mode null; create is the path that gives them an empty label and OFF.
     */
    public SharedEntry(long v, long ts, String key)
    {
        super(key);
        // Version and timestamp go to the CacheEntry fields, but equality and hashing use only the
        // key, so two entries with the same key and different versions are equal.
        setVersion(v);
        setTimestamp(ts);
    }

    public static SharedEntry create(String key)
    {
        // Version and timestamp 0, an empty label and OFF mode form the starting state; every
        // other field keeps its Java default of false or zero.
        SharedEntry e = new SharedEntry(0, 0, key);
        e.setLabel("");
        e.setMode(HvacMode.OFF);
        return e;
    }

    public static SharedEntry load(String key)
    {
        // Delegates to DataCache; unlike create, it adds no defaults here.
        return DataCache.getSharedModel(key);
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    public boolean isNotReady()
    {
        return notReady;
    }

    public void setState(String state)
    {
        // Only the exact string "ready" clears the flag; null, a different case or any other value
        // leaves the entry not ready.
        this.notReady = !"ready".equals(state);
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isHeatingOrEco()
    {
        // Groups heat and eco, which isAnyModeActive leaves out.
        return isHeatOn() || isEcoOn();
    }

    public boolean isAnyModeActive()
    {
        // Covers cool, fan, lockout, switchover, override, emergency heat and humidifier; heat,
        // eco and aux do not count, so an entry with only heat on returns false.
        return isCoolOn()
               || isFanOn()
               || isLockout()
               || isSwitchover()
               || isOverride()
               || isEmergencyHeat()
               || isHumidifierOn();
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isAway()
    {
        return away;
    }

    public void setAway(boolean away)
    {
        this.away = away;
    }

    public long getLastSeen()
    {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen)
    {
        this.lastSeen = lastSeen;
    }

    public float getHumidity()
    {
        return humidity;
    }

    public void setHumidity(float humidity)
    {
        this.humidity = humidity;
    }

    public boolean isHeatOn()
    {
        return heatOn;
    }

    public void setHeatOn(boolean heatOn)
    {
        this.heatOn = heatOn;
    }

    public boolean isCoolOn()
    {
        return coolOn;
    }

    public void setCoolOn(boolean coolOn)
    {
        this.coolOn = coolOn;
    }

    public boolean isFanOn()
    {
        return fanOn;
    }

    public void setFanOn(boolean fanOn)
    {
        this.fanOn = fanOn;
    }

    public boolean isHumidifierOn()
    {
        return humidifierOn;
    }

    public void setHumidifierOn(boolean humidifierOn)
    {
        this.humidifierOn = humidifierOn;
    }

    public boolean isEcoOn()
    {
        return ecoOn;
    }

    public void setEcoOn(boolean ecoOn)
    {
        this.ecoOn = ecoOn;
    }

    public boolean isEmergencyHeat()
    {
        return emergencyHeat;
    }

    public void setEmergencyHeat(boolean emergencyHeat)
    {
        this.emergencyHeat = emergencyHeat;
    }

    public void setAuxOn(boolean auxOn)
    {
        this.auxOn = auxOn;
    }

    public boolean isLockout()
    {
        return lockout;
    }

    public void setLockout(boolean lockout)
    {
        this.lockout = lockout;
    }

    public boolean isSwitchover()
    {
        return switchover;
    }

    public void setSwitchover(boolean switchover)
    {
        this.switchover = switchover;
    }

    public boolean isOverride()
    {
        return override;
    }

    public void setOverride(boolean override)
    {
        this.override = override;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public float getMinTemp()
    {
        return minTemp;
    }

    public void setMinTemp(float minTemp)
    {
        this.minTemp = minTemp;
    }

    public float getMaxTemp()
    {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp)
    {
        this.maxTemp = maxTemp;
    }

    public float getTargetTemp()
    {
        return targetTemp;
    }

    public void setTargetTemp(float temp)
    {
        // The value is stored as given, with no check against minTemp or maxTemp.
        this.targetTemp = temp;
    }

    public HvacMode getMode()
    {
        return mode;
    }

    public void setMode(String modeString)
    {
        // The string form goes through HvacMode.fromValue, the same mapping Setpoint.fromJson uses
        // for its type field.
        this.mode = HvacMode.fromValue(modeString);
    }

    public void setMode(HvacMode mode)
    {
        this.mode = mode;
    }

    @Override
    public ApiCategory getCategory()
    {
        return ApiCategory.SHARED;
    }
}
