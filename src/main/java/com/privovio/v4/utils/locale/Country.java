/*
 * Holds one country's postal-code formats and pattern, optional emergency number and string
 * resource ids. Instances are built either from a JSON entry by fromJson or from a Parcel by
 * CountryParcelCreator. Localizer calls fromJson for each entry of its country data and keeps the
 * results, and fromCode looks countries up through the Localizer singleton, so it works only after
 * Localizer.setup. The postal formats feed the two max-length helpers and the regex feeds
 * matchesPostalCode. writeToParcel writes the fields in the exact order CountryParcelCreator reads
 * them back.
 */
package com.privovio.v4.utils.locale;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Domain object to hold country data read from on-device storage.
 */
public final class Country implements Parcelable {

    private final String code;
    private final String[] postalFormats;
    private final String postalRegex;
    private final String emergencyContactNumber;
    private final int continentResourceId;
    private final int textResourceId;

    // How we instantiate countries from their JSON data.
    static Country fromJson(JSONObject countryData, Resources resources, String ccode) throws JSONException {
        // Stays null when the entry has no "what_to_do" object; if that object exists,
        // "emergency_number" is required and its absence throws JSONException.
        String contactNumber = null;
        JSONObject whatToDo = countryData.optJSONObject("what_to_do");
        if (whatToDo != null) {
            contactNumber = whatToDo.getString("emergency_number");
        }
        // getIdentifier returns 0 when no resource matches; only the country text id below is
        // required to exist.
        int continentId = resources.getIdentifier("setting_locale_continent_picker_" + countryData.getString("continent"),
                "string", "com.caltanix.android");

        int textId = resources.getIdentifier("setting_locale_country_picker_" + ccode,
                "string", "com.caltanix.android");
        // A missing name resource becomes a JSONException, which Localizer.loadCountries turns
        // into an AssertionError during setup.
        if (textId <= 0) {
            throw new JSONException("No text resource available for country code " + ccode);
        }

        JSONObject postalCodeData = countryData.getJSONObject("postal_code");
        JSONArray postalFormatsArray = postalCodeData.getJSONArray("formats");
        // Formats keep the JSON array's order, and "regex" is required even when the array is
        // empty.
        String[] postalFormats = new String[postalFormatsArray.length()];
        String postalRegex = postalCodeData.getString("regex");

        for (int i = 0; i < postalFormatsArray.length(); ++i) {
            postalFormats[i] = postalFormatsArray.getString(i);
        }

        return new Country(ccode, postalFormats, postalRegex, continentId, textId, contactNumber);
    }

    public static Country fromCode(String countryCode) throws Localizer.NoSuchCountryException {
        return Localizer.getInstance().requireCountry(countryCode);
    }

    Country(String code,
            String[] postalFormats,
            String postalRegex,
            int continentResourceId,
            int textResourceId,
            String emergencyContactNumber) {
        // Codes are upper-cased here, so a lowercase code from JSON or a Parcel still compares and
        // prints in capitals; a null code throws NullPointerException.
        this.code = code.toUpperCase();
        this.continentResourceId = continentResourceId;
        this.postalRegex = postalRegex;
        this.postalFormats = postalFormats;
        this.textResourceId = textResourceId;
        this.emergencyContactNumber = emergencyContactNumber;
    }

    /**
     * String.matches needs the whole input to match, so a code that is only the start of a valid
     * one returns false unless the regex itself accepts it.
     */
    public boolean matchesPostalCode(String postalCode) {
        return postalCode.matches(postalRegex);
    }

    public String[] getPostalFormats() {
        // Returns a copy, so callers cannot change the formats this country holds.
        String[] ret = new String[postalFormats.length];
        System.arraycopy(postalFormats, 0, ret, 0, postalFormats.length);
        return ret;
    }

    public String getPostalRegex() {
        return postalRegex;
    }

    /**
     * Separators count too: for formats "99999" and "99999-9999" the result is 10.
     */
    public int getMaxPostalFormatLength() {
        int ret = 0;
        for (String format : postalFormats) {
            ret = Math.max(ret, format.length());
        }
        return ret;
    }

    /**
     * Counts only ASCII letters and digits of each format, so "A9A 9A9" gives 6 and "99999-9999"
     * gives 9; an empty format list gives 0.
     */
    public int getMaxPostalDigitCount() {
        int ret = 0;
        for (String format : postalFormats) {
            ret = Math.max(ret, format.replaceAll("[^A-Za-z0-9]", "").length());
        }
        return ret;
    }

    /**
     * Null means the source JSON had no "what_to_do" entry or the Parcel carried null, and it is
     * reported as a checked exception rather than returned.
     */
    public String getEmergencyContactNumber() throws NoEmergencyContactException {
        if (emergencyContactNumber == null) {
            throw new NoEmergencyContactException(this);
        }
        return emergencyContactNumber;
    }

    public String getCode() {
        return code;
    }

    public int getContinentResourceId() {
        return continentResourceId;
    }

    public int getTextResourceId() {
        return textResourceId;
    }

    @Override
    public String toString() {
        return "Country{" +
                "mCode='" + code + '\'' +
                ", mPostalRegex='" + postalRegex + '\'' +
                ", mPostalFormats=" + Arrays.toString(postalFormats) +
                ", mEmergencyContactNumber='" + emergencyContactNumber + '\'' +
                ", mTextResourceId=" + textResourceId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Country country = (Country) o;

        // equals and hashCode both leave out continentResourceId, so two countries differing only
        // in continent are equal and hash alike; getSupportedCountries builds its HashSet on this
        // pair.
        if (textResourceId != country.textResourceId) return false;
        if (!code.equals(country.code)) return false;
        if (emergencyContactNumber != null ? !emergencyContactNumber.equals(country.emergencyContactNumber) : country.emergencyContactNumber != null)
            return false;
        if (!Arrays.equals(postalFormats, country.postalFormats)) return false;
        //noinspection RedundantIfStatement
        if (!postalRegex.equals(country.postalRegex)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + postalRegex.hashCode();
        result = 31 * result + Arrays.hashCode(postalFormats);
        result = 31 * result + (emergencyContactNumber != null ? emergencyContactNumber.hashCode() : 0);
        result = 31 * result + textResourceId;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in CountryParcelCreator.createFromParcel; reordering
     * either side mixes up fields without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeStringArray(postalFormats);
        dest.writeString(postalRegex);
        dest.writeString(emergencyContactNumber);
        dest.writeInt(continentResourceId);
        dest.writeInt(textResourceId);
    }

    public static final Creator<Country> CREATOR = new CountryParcelCreator();

    /**
     * An exception that is thrown when attempting to use a country to look up an emergency contact
     * phone number but no such number actually exists.
     */
    public static final class NoEmergencyContactException extends Exception {

        NoEmergencyContactException(Country c) {
            super(c.getCode() + " does not have an emergency number defined.");
        }
    }
}
