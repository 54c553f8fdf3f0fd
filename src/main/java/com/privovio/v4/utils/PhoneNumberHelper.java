/*
 * Validates and formats phone numbers with libphonenumber, parsing each string against a default
 * region that can be changed. Every public method goes through parse, which turns letters into
 * keypad digits, keeps the raw input and trims a number that is too long. When parsing fails or
 * the number is invalid, each formatter returns a simple form of the input instead of throwing.
 */
package com.privovio.v4.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberHelper {
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * The region used when a number has no leading plus sign, e.g. "US".
     */
    private String regionCode;

    public PhoneNumberHelper(final String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionCode(final String regionCode) {
        this.regionCode = regionCode;
    }

    public boolean isValidPhoneNumber(final String phoneNumber) {
        try {
            return this.isValid(this.parse(phoneNumber));
        } catch (final NumberParseException nre) {
            return false;
        }
    }

    private boolean isValid(final Phonenumber.PhoneNumber phoneNumber) {
        return this.phoneUtil.isValidNumber(phoneNumber);
    }

    public boolean isValidInternationalNumber(final String phoneNumber) {
        try {
            final Phonenumber.PhoneNumber pn = this.parse(phoneNumber);
            // Accepts only numbers whose country code came from a leading plus sign: "+44…"
            // qualifies if valid, but the same number written in national form and parsed with
            // region GB does not.
            return (Phonenumber.PhoneNumber.CountryCodeSource.FROM_NUMBER_WITH_PLUS_SIGN == pn.getCountryCodeSource()) && this.phoneUtil.isValidNumber(pn);
        } catch (final NumberParseException nre) {
            return false;
        }
    }

    public String formatE164(final String phoneNumber) {
        try {
            final Phonenumber.PhoneNumber phoneNum = this.parse(phoneNumber);

            if (this.isValid(phoneNum)) {
                return this.phoneUtil.format(phoneNum, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (final NumberParseException nre) {
            // Do nothing.
        }

        // Fallback example: "+1 (650) ABC" becomes "+1650222", with letters turned into keypad
        // digits and everything else but the leading plus removed.
        return normalize(phoneNumber);
    }

    public String formatRfc3966Uri(final String phoneNumber) {
        try {
            final Phonenumber.PhoneNumber phoneNum = this.parse(phoneNumber);

            if (this.isValid(phoneNum)) {
                return this.phoneUtil.format(phoneNum, PhoneNumberUtil.PhoneNumberFormat.RFC3966);
            }
        } catch (final NumberParseException nre) {
            // Do nothing.
        }

        // The raw input is appended as it is, with no escaping.
        return "tel:" + phoneNumber;
    }

    public String formatForRegion(final String phoneNumber) {
        String formattedNumber = phoneNumber;

        try {
            final Phonenumber.PhoneNumber rawPhoneNumber = this.parse(phoneNumber);

            // This parses the input a second time; the result matches rawPhoneNumber.
            if (this.isValidPhoneNumber(phoneNumber)) {
                // Despite its name, this holds the country calling code for the region, e.g. 1 for
                // "US".
                final int regionCode = this.phoneUtil.getCountryCodeForRegion(this.regionCode);
                // Example with region US: a +1 number is formatted nationally and a +44 number
                // internationally; an invalid number is returned unchanged.
                formattedNumber = (regionCode == rawPhoneNumber.getCountryCode())
                        ? this.phoneUtil.format(rawPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                        : this.phoneUtil.format(rawPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
        } catch (final NumberParseException nre) {
            // Do nothing.
        }

        return formattedNumber;
    }

    /**
     * parseAndKeepRawInput records the country code source that isValidInternationalNumber checks.
     */
    private Phonenumber.PhoneNumber parse(final String phoneNumber)
            throws NumberParseException {
        final Phonenumber.PhoneNumber phoneNum =
                this.phoneUtil.parseAndKeepRawInput(PhoneNumberUtil.convertAlphaCharactersInNumber(phoneNumber),
                        this.regionCode);

        // Drops trailing digits from an over-long number when doing so yields a valid one.
        this.phoneUtil.truncateTooLongNumber(phoneNum);

        return phoneNum;
    }

    private static String normalize(final String phoneNumber) {
        // Checked first because normalizeDigitsOnly strips the plus sign.
        final boolean startsWithPlus = phoneNumber.startsWith("+");
        final String normalized =
                PhoneNumberUtil.normalizeDigitsOnly(PhoneNumberUtil.convertAlphaCharactersInNumber(phoneNumber));
        return startsWithPlus ? "+" + normalized : normalized;
    }
}
