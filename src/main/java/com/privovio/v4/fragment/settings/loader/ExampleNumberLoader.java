/*
 * Background loader that produces one example phone number for a region code through
 * libphonenumber's PhoneNumberUtil. formatExampleNumber returns an empty string when the lookup or
 * formatting throws, and ExampleNumberCallbacks treats that as having no example.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class ExampleNumberLoader extends AsyncTaskLoader {

    private String countryCode;

    public ExampleNumberLoader(Context context, String countryCode) {
        super(context);
        this.countryCode = countryCode;
    }

    @Override
    protected void onStartLoading() {
       // forceLoad runs loadInBackground again on every start, because no earlier result is kept
       // for reuse.
       forceLoad();
    }

    @Override
    public Object loadInBackground() {
        return formatExampleNumber();
    }

    public String formatExampleNumber() {
        String exampleNumber;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber example = phoneUtil.getExampleNumber(countryCode);
            exampleNumber = phoneUtil.formatInOriginalFormat(example, countryCode);
        } catch (Exception e) {
            exampleNumber = "";
            new StringBuilder("Unable to retrieve an example number for ").append(countryCode);
        }
        return exampleNumber;
    }

}
