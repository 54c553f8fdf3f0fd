/*
 * Loader that asks the cloud service for utility information by structure, country and postal code
 * on a background thread. Callers build its argument Bundle with buildArguments, and the
 * constructor reads the same three keys back.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;

public final class UtilityInfoLoader extends AsyncTaskLoader<CZResponse> {
    private static final String STRUCTURE_ID = "structure_id";
    private static final String COUNTRY_CODE = "country_code";
    private static final String POSTAL_CODE = "postal_code";

    private final String structureId;
    private final String countryCode;
    private final String postalCode;

    public static Bundle buildArguments(String structureId,
                                        String countryCode,
                                        String postalCode) {
        Bundle arguments = new Bundle();
        arguments.putString(STRUCTURE_ID, structureId);
        arguments.putString(COUNTRY_CODE, countryCode);
        // The postal code is reduced to ASCII letters and digits, so "AB1 2CD" becomes "AB12CD"; a
        // null postal code throws NullPointerException here.
        arguments.putString(POSTAL_CODE, postalCode.replaceAll("[^A-Za-z0-9]", ""));
        return arguments;
    }

    public UtilityInfoLoader(Context context, Bundle arguments) {
        super(context);
        this.structureId = arguments.getString(STRUCTURE_ID);
        this.countryCode = arguments.getString(COUNTRY_CODE);
        this.postalCode = arguments.getString(POSTAL_CODE);
    }

    /**
     * This is public, so it can also be called outside the loader; it runs on whichever thread
     * calls it.
     */
    public CZResponse fetchData() {
        return ApiRequest.forLocation(
                this.structureId, this.countryCode, this.postalCode, null).getResponse();
    }

    @Override
    public CZResponse loadInBackground() {
        return fetchData();
    }
}
