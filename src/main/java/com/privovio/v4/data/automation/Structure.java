/*
 * Holds the cached record for one home, keyed by its structure id: settings, emergency contact,
 * location, names and a list of product key pairs linking it to devices. Readers get copies or
 * filtered sets of that list, sorted by ProductTypeComparator or TimestampComparator, and helpers
 * use DataCache to check which devices exist or are unavailable. accepts lets a deletion in
 * another category update this record: metadata marks it inactive, and device categories remove
 * the matching key. The timestamp setters accept seconds or milliseconds and store milliseconds.
 */
package com.privovio.v4.data.automation;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.data.DisplayFormatter;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.AwayMode;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.data.cloud.state.ThermostatCount;
import com.privovio.v4.data.cloud.state.UnitSystem;
import com.privovio.v4.data.cloud.state.YearBuilt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Structure extends CacheEntry
{
    private AwayMode schedule;
    private long updatedAt;
    private EmergencyType emergencyContactType;
    private long syncedAt;
    private float threshold;
    /**
     * Ordered and not deduplicated: addProductKey appends even an equal pair, and removeProductKey
     * drops only the first match.
     */
    private List<ProductKeyPair> productKeys = new ArrayList<>();
    private UnitSystem units;
    private StructureType subtype;
    private String timeZone;
    private ThermostatCount hardwareRev;
    private List<String> tags = new ArrayList<>();
    private String emergencyContactPhone;
    private String emergencyContactDescription;
    private YearBuilt deviceType;
    private String postalCode;
    private String location;
    private String countryCode;
    private String modelName;
    private String serialNumber;
    private String structureName;
    /**
     * Starts true; only accepts, for a STRUCTURE_METADATA category, sets it false.
     */
    private boolean active = true;
    private boolean pushEnabled;
    private boolean cloudSynced;
    private boolean registered;
    private boolean hidden;
    private boolean locked;
    private String notes;

    public Structure(long v, long ts, String key)
    {
        super(key);
        setVersion(v);
        setTimestamp(ts);
    }

    public static Structure create(String key)
    {
        // create supplies UNKNOWN enum values, imperial units, empty strings and away code 0, so a
        // fresh entry has no null in those fields; the emergency contact fields stay null and the
        // flags keep Java defaults.
        Structure entry = new Structure(0, 0, key);
        entry.setUnits(UnitSystem.IMPERIAL);
        entry.setDeviceType(YearBuilt.UNKNOWN);
        entry.setHardwareRev(ThermostatCount.UNKNOWN);
        entry.setSubtype(StructureType.UNKNOWN);
        entry.setTimeZone("");
        entry.setCountryCode("");
        entry.setPostalCode("");
        entry.setSerialNumber("");
        entry.setModelName("");
        entry.setStructureName("");
        entry.setLocation("");
        entry.setSchedule(0);
        return entry;
    }

    public static Structure load(String key)
    {
        return DataCache.getStructure(key);
    }

    public static Structure get(String key)
    {
        return load(key);
    }

    /** The key is the structure id. */
    public String getStructureId()
    {
        return getKey();
    }

    public String getId()
    {
        return getKey();
    }

    public static String resolveCountry(String structId)
    {
        // The device locale's country is the fallback both when no structure is cached under
        // structId and when its stored code is null or empty.
        String country = Locale.getDefault().getCountry();
        Structure structure = Structure.load(structId);
        if (structure != null)
        {
            String compCountry = structure.getCountryCode();
            if (!TextUtils.isEmpty(compCountry))
            {
                country = compCountry;
            }
        }

        return country;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isPushEnabled()
    {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled)
    {
        this.pushEnabled = pushEnabled;
    }

    public boolean isCloudSynced()
    {
        return cloudSynced;
    }

    public void setCloudSynced(boolean cloudSynced)
    {
        this.cloudSynced = cloudSynced;
    }

    public boolean isAway()
    {
        return registered;
    }

    public void setRegistered(boolean registered)
    {
        this.registered = registered;
    }

    public void addTag(String tag)
    {
        tags.add(tag);
    }

    public AwayMode getAwayMode()
    {
        return schedule;
    }

    public void setSchedule(int schedule)
    {
        this.schedule = AwayMode.fromCode(schedule);
    }

    public void setUpdatedAt(long updatedAt)
    {
        // values in seconds are converted to milliseconds
        if (updatedAt > 0 && updatedAt < 10000000000L)
        {
            updatedAt = updatedAt * 1000L;
        }
        this.updatedAt = updatedAt;
    }

    public void setEmergencyContactType(int emergencyContactType)
    {
        this.emergencyContactType = EmergencyType.fromCode(emergencyContactType);
    }

    public void setEmergencyContactType(EmergencyType emergencyContactType)
    {
        this.emergencyContactType = emergencyContactType;
    }

    public EmergencyType getEmergencyContactType()
    {
        return emergencyContactType;
    }

    public void setEmergencyContactDescription(String emergencyContactDescription)
    {
        this.emergencyContactDescription = emergencyContactDescription;
    }

    /** The contact's name, as the home's emergency contact description holds it. */
    public String getEmergencyContactName()
    {
        return emergencyContactDescription;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone)
    {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getEmergencyContactNumber()
    {
        return emergencyContactPhone;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public void setSyncedAt(long syncedAt)
    {
        // values in seconds are converted to milliseconds
        if (syncedAt > 0 && syncedAt < 10000000000L)
        {
            syncedAt = syncedAt * 1000L;
        }
        this.syncedAt = syncedAt;
    }

    public float getThreshold()
    {
        return threshold;
    }

    public void setThreshold(float threshold)
    {
        this.threshold = threshold;
    }

    public UnitSystem getUnits()
    {
        return units;
    }

    public void setUnits(String units)
    {
        this.units = UnitSystem.fromLabel(units);
    }

    public void setUnits(UnitSystem units)
    {
        this.units = units;
    }

    public ProductKeyPair[] getProductKeyPairArray()
    {
        // Copies into a fresh array sized to the list, so callers may change the array without
        // touching productKeys; the pairs themselves are shared.
        ProductKeyPair[] array = new ProductKeyPair[productKeys.size()];
        productKeys.toArray(array);
        return array;
    }

    public List<ProductKeyPair> getProductKeyPairs()
    {
        // Returns a new list, so callers can remove keys from this structure while iterating it
        // without a concurrent-modification error.
        List<ProductKeyPair> list = new ArrayList<>();
        list.addAll(productKeys);
        return list;
    }

    public Set<String> getTopazKeys()
    {
        return getKeysOfType(DeviceType.TOPAZ);
    }

    public Set<String> getProtects()
    {
        return getTopazKeys();
    }

    public List<String> getSortedTopazKeys()
    {
        // The set drops duplicate keys before sorting, and pairs of other device types are
        // ignored.
        Set<String> keys = getTopazKeys();
        List<String> sortedKeys = new ArrayList<>(keys.size());
        sortedKeys.addAll(keys);
        // The HashSet gives no order, so the comparator alone decides the order of the result.
        Collections.sort(sortedKeys, new ProductTypeComparator(this));
        return sortedKeys;
    }

    public Set<String> getDiamondKeys()
    {
        return getKeysOfType(DeviceType.DIAMOND);
    }

    public List<String> getSortedDiamondKeys()
    {
        Set<String> keys = getDiamondKeys();
        List<String> sortedKeys = new ArrayList<>(keys.size());
        sortedKeys.addAll(keys);
        // Orders by creation time through TimestampComparator, not by name as the Topaz list does.
        Collections.sort(sortedKeys, new TimestampComparator(this));
        return sortedKeys;
    }

    public boolean hasOnlyInvalidKeys()
    {
        // Keys whose device DataCache cannot find are not counted as invalid, so three pairs with
        // two unavailable and one missing give 2 != 3 and return false. An empty list also yields
        // false.
        int numInvalid = 0;
        List<ProductKeyPair> pairs = getProductKeyPairs();
        final int numKeyPairs = pairs.size();
        DisplayFormatter deviceInfo;
        for (ProductKeyPair pair : pairs)
        {
            deviceInfo = DataCache.getDeviceForKeyPair(pair);
            if (deviceInfo != null && !deviceInfo.isAvailable())
            {
                numInvalid++;
            }
        }
        return numInvalid == numKeyPairs && numKeyPairs > 0;
    }

    public boolean hasProductKey(ProductKeyPair toSearch)
    {
        // A null pair is simply reported absent; otherwise its product and key go to the
        // two-argument form.
        return toSearch == null ? false : hasProductKey(toSearch.getProduct(), toSearch.getKey());
    }

    public boolean hasProductKey(DeviceType type, String key)
    {
        // A null or UNKNOWN type, or a null key, can never match, so the search is skipped.
        if (type == null
            || type == DeviceType.UNKNOWN
            || key == null)
        {
            return false;
        }
        // Compares the type by identity and the key by equals; the first match ends the search.
        for (ProductKeyPair product : getProductKeyPairs())
        {
            if (product.getProduct() == type && product.getKey().equals(key))
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasProductType(DeviceType type)
    {
        // Unlike hasProductKey, this scans the live list and accepts any type, UNKNOWN and null
        // included.
        for (ProductKeyPair keyPair : productKeys)
        {
            if (keyPair.getProduct() == type)
            {
                return true;
            }
        }
        return false;
    }

    private Set<String> getKeysOfType(DeviceType type)
    {
        // Builds a new set on each call, so the result does not follow later changes to
        // productKeys.
        Set<String> results = new HashSet<>();
        for (ProductKeyPair entry : productKeys)
        {
            if (entry.getProduct() == type)
            {
                results.add(entry.getKey());
            }
        }
        return results;
    }

    public ProductKeyPair getProductKeyPair(int deviceIndex)
    {
        // Throws IndexOutOfBoundsException when deviceIndex is outside 0 to getDeviceCount() - 1;
        // indexes follow insertion order.
        return productKeys.get(deviceIndex);
    }

    public boolean removeProductKey(DeviceType product, String key)
    {
        final int size = productKeys.size();
        for (int i = 0; i < size; ++i)
        {
            ProductKeyPair entry = productKeys.get(i);
            if (entry.getProduct() == product && entry.getKey().equals(key))
            {
                // Returning right after the removal keeps the loop from reading past the shrunken
                // list with its cached size.
                productKeys.remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean hasDevices()
    {
        return productKeys.size() > 0;
    }

    public int getDeviceCount()
    {
        return productKeys.size();
    }

    public boolean addProductKey(ProductKeyPair pair)
    {
        // Always true for an ArrayList; no check is made for an existing equal pair.
        return productKeys.add(pair);
    }

    public StructureType getSubtype()
    {
        return subtype;
    }

    public void setSubtype(String subtype)
    {
        this.subtype = StructureType.fromLabel(subtype);
    }

    public void setSubtype(StructureType subtype)
    {
        this.subtype = subtype;
    }

    /** The zone id, such as "America/Los_Angeles". */
    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timezone)
    {
        this.timeZone = timezone;
    }

    /** The place's name, such as "Portland, OR". */
    public void setLocation(String location)
    {
        this.location = location;
    }

    public ThermostatCount getHardwareRev()
    {
        return hardwareRev;
    }

    public void setHardwareRev(String hardwareRev)
    {
        this.hardwareRev = ThermostatCount.fromLabel(hardwareRev);
    }

    public void setHardwareRev(ThermostatCount hardwareRev)
    {
        this.hardwareRev = hardwareRev;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    /** The postal code, under the name most of its readers still use. */
    public String getLocale()
    {
        return postalCode;
    }

    public void setLocale(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public YearBuilt getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = YearBuilt.fromLabel(deviceType);
    }

    public void setDeviceType(YearBuilt deviceType)
    {
        this.deviceType = deviceType;
    }

    /** The time zone id; empty while the home has no location. */
    public String getRegion()
    {
        return timeZone;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public String getDisplayName(Context context)
    {
        // Both this Context overload and getName route to the Resources form.
        return getDisplayName(context.getResources());
    }

    public String getStructureName()
    {
        return this.structureName;
    }

    public String getName(Resources resources)
    {
        return getDisplayName(resources);
    }

    public String getDisplayName(Resources resources)
    {
        // A null or empty name falls back to the localized default string from resources.
        if (this.structureName != null && this.structureName.length() > 0)
        {
            return this.structureName;
        }
        else
        {
            return resources.getString(R.string.magma_default_structure_name);
        }
    }

    public void setStructureName(String structureName)
    {
        this.structureName = structureName;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public String getNotes()
    {
        // Null notes read as an empty string, which getFabricIdHex passes on.
        return notes == null ? "" : notes;
    }

    /** The primary fabric id, a hex string. */
    public String getFabricIdHex()
    {
        return getNotes();
    }

    public void setNotes(final String notes)
    {
        this.notes = notes;
    }

    public boolean hasNotes()
    {
        // Checks the raw field, so both null and an empty string give false.
        return !TextUtils.isEmpty(notes);
    }

    @Override
    public ApiCategory getCategory()
    {
        return ApiCategory.STRUCTURE;
    }

    @Override
    public boolean accepts(ApiCategory category, String key)
    {
        // for structure metadata the structure is marked inactive; for
        // diamond and topaz categories the matching product key is removed
        if (category != ApiCategory.STRUCTURE_METADATA)
        {
            // Membership is tested by identity against each list from ApiCategory, and the first
            // list that contains the category decides which product type loses the key.
            for (ApiCategory diamond : ApiCategory.getDiamondCategories())
            {
                if (category == diamond)
                {
                    // Reports whether a diamond pair with this key existed and was removed, so
                    // false means nothing changed.
                    return removeProductKey(DeviceType.DIAMOND, key);
                }
            }
            for (ApiCategory topaz : ApiCategory.getTopazCategories())
            {
                if (category == topaz)
                {
                    return removeProductKey(DeviceType.TOPAZ, key);
                }
            }
        }
        else
        {
            // For a STRUCTURE_METADATA category the key is not compared; the structure becomes
            // inactive and reports acceptance.
            active = false;
            return true;
        }
        // Any other category leaves the structure unchanged and reports false, as the CacheEntry
        // default does.
        return false;
    }

    public boolean hasDiamondKey()
    {
        // Gives the same answer as hasProductType(DeviceType.DIAMOND), but scans a copy of the
        // list.
        for (ProductKeyPair pair : getProductKeyPairs())
        {
            if (pair.getProduct() == DeviceType.DIAMOND)
            {
                return true;
            }
        }
        return false;
    }
}
