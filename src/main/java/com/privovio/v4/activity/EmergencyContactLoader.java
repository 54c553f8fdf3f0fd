/*
 * Loads one picked contact's display name and phone number off the main thread and packs them into
 * the emergency contact activity's saved state. Callers build the argument bundle with buildArgs,
 * and the constructor reads the same two keys back. loadInBackground delegates to loadContact,
 * which queries the content resolver, caps and formats the values, and yields null whenever the
 * contact cannot be read.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.utils.PhoneNumberHelper;
import com.privovio.v4.utils.StringUtils;

class EmergencyContactLoader
    extends android.support.v4.content.AsyncTaskLoader
{

    private final Uri contactUri;
    private final String countryCode;

    @Override
    public Object loadInBackground() {
        return loadContact();
    }

    /**
     * The keys written here must match those read by getContactUri and getCountryCode, or the
     * loader sees null for both.
     */
    public static Bundle buildArgs(Uri contractUri, String countryCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("contact_uri_key", contractUri);
        bundle.putString("country_code_key", countryCode);
        return bundle;
    }

    EmergencyContactLoader(Context context, Bundle bundle) {
        super(context);
        this.contactUri = getContactUri(bundle);
        this.countryCode = getCountryCode(bundle);
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh query on every start, since no earlier result is kept to be delivered
        // instead.
        forceLoad();
    }

    public EmergencyContactActivity.SavedState loadContact() {

        EmergencyContactActivity.SavedState state = null;

        // A null URI, a null or empty cursor, or a row with no phone number all leave the result
        // null.
        if (this.contactUri != null) {

            // build Cursor
            Cursor cursor = getContext().getContentResolver()
                .query(this.contactUri, new String[] { "display_name", "data1" }, null, null, null);

            // extract name and phone number
            if ((cursor != null) && (cursor.moveToFirst())) {

                String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                String number = cursor.getString(cursor.getColumnIndex("data1"));

                // The cursor is closed as soon as both columns are read, and the else branch below
                // closes it when it holds no rows.
                cursor.close();

                // format name, phone number
                if (number != null) {

                    // truncate strings
                    if (displayName == null) {
                        displayName = "";
                    }
                    // Both values are capped by StringUtils.truncate before formatting, the name
                    // at 256 characters and the number at 48.
                    displayName = StringUtils.truncate(displayName, 256);
                    number = StringUtils.truncate(number, 48);

                    // format phone number
                    String phoneNumber = new PhoneNumberHelper(this.countryCode).formatE164(number);

                    // build saved state
                    state = new EmergencyContactActivity.SavedState();
                    // Contacts picked this way always get the OTHER relationship.
                    state.relationship = EmergencyType.OTHER;
                    state.phoneNumber = displayName;
                    state.name = phoneNumber;
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return state;
    }

    private Uri getContactUri(Bundle bundle){
        return bundle == null ? null : (Uri) bundle.getParcelable("contact_uri_key");
    }

    private String getCountryCode(Bundle bundle){
        return bundle == null ? null : bundle.getString("country_code_key");
    }
}
