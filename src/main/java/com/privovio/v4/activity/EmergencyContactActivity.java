/*
 * Runs the emergency contact flow for one structure as a chain of pushed fragments. Adding or
 * editing first asks for a country when the structure lacks a country code or locale, then asks
 * for a contact type. Type OTHER offers the address book if a picker exists, or manual entry, and
 * a picked contact is read by a loader whose result replaces the collected state. Fragment
 * callbacks fill SavedState, which survives recreation in the instance bundle. saveNumber submits
 * it as one update request.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.fragment.settings.loader.ContactTypeListener;
import com.privovio.v4.fragment.settings.loader.ContinentPickerFragment;
import com.privovio.v4.fragment.settings.loader.EmergencyContactFragment;
import com.privovio.v4.fragment.settings.loader.EmergencyContactListener;
import com.privovio.v4.fragment.settings.loader.EmergencyContactNameFragment;
import com.privovio.v4.fragment.settings.loader.EmergencyContactNumberFragment;
import com.privovio.v4.fragment.settings.loader.EmergencyContactTypeFragment;
import com.privovio.v4.fragment.settings.loader.NameListener;
import com.privovio.v4.fragment.settings.loader.NumberListener;
import com.privovio.v4.fragment.settings.loader.StructureCallback;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

public class EmergencyContactActivity extends AbsStructureSettingsActivity implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<EmergencyContactActivity.SavedState>,
        EmergencyContactListener,
        NameListener,
        NumberListener,
        ContactTypeListener,
        StructureCallback,
        AlertClickListener {

    /**
     * Request codes given to the contact selection alert and told apart in onAlertSelected.
     */
    private static final int REQUEST_ALERT_SELECT_CONTACT = 101;
    private static final int REQUEST_ALERT_MANUALLY_ENTER_CONTACT = 102;

    /**
     * The picker code is matched in onActivityResult; the loader id is reused by restartLoader on
     * each pick.
     */
    private static final int REQUEST_CODE_CONTACT_PICKER = 201;
    private static final int LOADER_ID_EMERGENCY_CONTACT = 301;

    /**
     * Answers collected during the current flow; replaced as a whole when a picked contact
     * finishes loading or the activity is recreated.
     */
    private SavedState savedState = new SavedState();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the object written under the same key in onSaveInstanceState.
            savedState = savedInstanceState.getParcelable("saved_state");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("saved_state", savedState);
    }

    public static void start(Context context,
            String structureId) {
        final Intent intent = new Intent(context, EmergencyContactActivity.class);
        intent.putExtra("fragment_class", EmergencyContactFragment.class.getName());
        intent.putExtra("settings_key", structureId);
        context.startActivity(intent);
    }

    private void showFragment(Fragment contentFragment) {
        pushFragment(contentFragment);
    }

    @Override
    public void onServiceResult(CZResponse response) {
        // Any status other than SUCCESS_200 leaves this flow and reports the status through
        // LoginActivity.
        switch (response.getStatus()) {
            case SUCCESS_200: {
                showFragment(EmergencyContactTypeFragment.newInstance());
                break;
            }
            default: {
                LoginActivity.launchWithNetworkError(this, response.getStatus());
            }
        }
    }

    private boolean hasCountryAndLocale() {
        final Structure structure = Structure.load(refreshHeaderTitle());
        // False when the structure can't be loaded or either field is null or empty.
        return structure != null && !TextUtils.isEmpty(structure.getCountryCode())
                && !TextUtils.isEmpty(structure.getLocale());
    }

    @Override
    public void onAddEditContactClicked() {
        final boolean canPickContact = hasCountryAndLocale();
        if (!canPickContact) {
            final Fragment fragment = ContinentPickerFragment.newInstanceWithTitle(
                    R.string.contact_country_description);
            showFragment(fragment);
            return;
        }
        showFragment(EmergencyContactTypeFragment.newInstance());
    }

    @Override
    public void onTypeSelected(EmergencyType type) {
        savedState.relationship = type;
        // Only OTHER needs a source for the contact; every other type goes straight to the number
        // screen with whatever number is already stored.
        if (type == EmergencyType.OTHER) {
            chooseContactSource();
        } else {
            showFragment(EmergencyContactNumberFragment.newInstance(savedState.relationship,
                    savedState.phoneNumber));
        }
    }

    private void chooseContactSource() {
        // The address book is offered only if some activity can handle the pick intent; otherwise
        // the alert is skipped and manual entry is shown.
        if(AndroidUtils.isIntentResolvable(this, createPickContactIntent())){
            showContactSelectionAlert();
        }else {
            showManualEntry();
        }
    }

    private void showContactSelectionAlert() {
        AlertFactory.contactSelectionAlert(this,
                REQUEST_ALERT_SELECT_CONTACT,
                REQUEST_ALERT_MANUALLY_ENTER_CONTACT)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onNameEntered(String phoneNumber) {
        // The value is stored in phoneNumber under this parameter name, then handed to the number
        // screen together with the chosen type.
        savedState.phoneNumber = phoneNumber;
        showFragment(EmergencyContactNumberFragment.newInstance(savedState.relationship,
                savedState.phoneNumber));
    }

    @Override
    public void saveNumber(String name) {
        // The request below is built from the three fields as they stand at this moment, after
        // this last one is set.
        savedState.name = name;
        saveAndClose();
    }

    final void saveAndClose() {
        submitEmergencyContact();
        changeSubtitle(EmergencyContactFragment.class.getName());
    }

    private void submitEmergencyContact() {
        final String structureId = refreshHeaderTitle();
        // The relationship goes to the type field, savedState.phoneNumber to the description and
        // savedState.name to the phone; the builder yields one ObjectRequest that Main.instance
        // queues.
        final ObjectRequest pendingUpdates = new ThermostatUpdateBuilder()
                .setEmergencyContactType(structureId, savedState.relationship)
                .setEmergencyContactDescription(structureId, savedState.phoneNumber)
                .setEmergencyContactPhone(structureId, savedState.name)
                .getPendingUpdates();
        Main.instance.enqueueRequest(pendingUpdates);
    }

    @Override
    public android.support.v4.content.Loader<SavedState> onCreateLoader(int
                                                              id,
                                                      Bundle args) {
        return new EmergencyContactLoader(this, args);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<SavedState> loader,
                  SavedState data) {
        // A null result leaves the current state untouched. Posting the runnable runs it after
        // onLoadFinished returns, since fragment transactions are not allowed inside that
        // callback.
        if (data != null) {
            this.savedState = data;
            handler.post(new EmergencyContactRunnable(this));
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<SavedState> loader) {

    }

    @Override
    public void onAlertSelected(NestAlert dialog, int requestCode) {
        final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        switch (requestCode) {
            case (REQUEST_ALERT_SELECT_CONTACT): {
                analyticsTracker.trackEvent(AnalyticsEvent.create("Protect", "EmergencyContactAddressBook"));
                startContactPicker();
                break;
            }
            case (REQUEST_ALERT_MANUALLY_ENTER_CONTACT): {
                analyticsTracker.trackEvent(AnalyticsEvent.create("Protect", "EmergencyContactOther"));
                showManualEntry();
                break;
            }
        }
    }

    private void showManualEntry() {
        showFragment(EmergencyContactNameFragment.newInstance());
    }

    private Intent createPickContactIntent() {
        final Intent pickContactsIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // Narrowing the type to phone entries makes the picker return a phone data row rather than
        // a whole contact.
        pickContactsIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        return pickContactsIntent;
    }

    private void startContactPicker() {
        final Intent pickContactsIntent = createPickContactIntent();
        startActivityForResult(pickContactsIntent, REQUEST_CODE_CONTACT_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes are ignored.
        if ((REQUEST_CODE_CONTACT_PICKER == requestCode) && (RESULT_OK == resultCode)) {
            handleContactPicked(data);
        }
    }

    private void handleContactPicked(Intent data) {
        final Uri contactUri = extractContactUri(data);
        if (contactUri != null) {
            // The country from Structure.resolveCountry travels with the URI, so the loader gets
            // both in its arguments.
            loadContact(contactUri, Structure.resolveCountry(refreshHeaderTitle()));
        }
    }

    private void loadContact(Uri contactUri, String countryLocale) {
        final Bundle arguments = EmergencyContactLoader.buildArgs(contactUri, countryLocale);
        // restartLoader drops any earlier load under this id, so a second pick replaces the first
        // result instead of reusing it.
        getSupportLoaderManager().restartLoader(LOADER_ID_EMERGENCY_CONTACT, arguments, this);
    }

    /**
     * Returns null when the picker returned no intent, which makes handleContactPicked do nothing.
     */
    private Uri extractContactUri(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getData();
    }

    /**
     * Parcelable holder for relationship, name and phoneNumber; relationship defaults to UNSET and
     * the strings to null. The Parcel constructor must read the fields in the order writeToParcel
     * writes them: relationship, name, phoneNumber.
     */
    static class SavedState implements Parcelable{

        public static final Parcelable.Creator<SavedState> CREATOR = new EmergencyContactStateCreator();

        public EmergencyType relationship;

        public String name;
        public String phoneNumber;

        SavedState() {
            relationship = EmergencyType.UNSET;
        }

        SavedState(Parcel source) {
            // EmergencyType is written with writeSerializable, so it is read back the same way and
            // cast.
            relationship = (EmergencyType) source.readSerializable();
            name = source.readString();
            phoneNumber = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(relationship);
            dest.writeString(name);
            dest.writeString(phoneNumber);
        }
    }
}
