/*
 * Text-entry step for the emergency contact's phone number. newInstance stores the chosen
 * EmergencyType and an optional contact name in the arguments. onResume uses them to build the
 * description, and it starts loader 1 with the structure's country code. That loader's
 * ExampleNumberCallbacks show an example number and attach a formatting watcher. onSubmit converts
 * the entry to E.164 for the same country and hands it to the NumberListener host.
 */
package com.privovio.v4.fragment.settings.loader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.InputType;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.PhoneNumberHelper;
import com.privovio.v4.utils.TemplateFormatter;

@ScreenName(value = "Protect/EmergencyContact/Number")
public class EmergencyContactNumberFragment extends TextEntryFragment {

    /**
     * This single Bundle is refilled with the current country code each time onResume() runs.
     */
    private final Bundle loaderArgs = new Bundle();
    private NumberListener listener;
    /**
     * ExampleNumberCallbacks holds this fragment and reads getCountryCode, the entry field and the
     * status view from it.
     */
    private LoaderManager.LoaderCallbacks<String> loaderCallbacks = new ExampleNumberCallbacks(this);

    public static TextEntryFragment newInstance(final EmergencyType type, final String contactName) {
        final TextEntryFragment fragment = new TextEntryBuilder(new EmergencyContactNumberFragment())
                .setHint("")
                .setDescription("")
                .setLabel("")
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setCharacterLimit(48)
                .build();
        // Adds to the arguments created by build(). getContactType always needs the type, while
        // the name is read only for types other than FIRE and POLICE.
        fragment.getArguments().putSerializable("emergency_contact_type", type);
        if (contactName != null) {
            fragment.getArguments().putString("emergency_contact_name", contactName);
        }
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, NumberListener.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Structure structure = Structure.load(getSettingsKey());
        if (structure != null) {
            loaderArgs.putString("country_code", getCountryCode());
            // If a loader with id 1 already exists, initLoader keeps it with its original
            // arguments. ExampleNumberLoader is built from loaderArgs only when no such loader
            // exists yet.
            getLoaderManager().initLoader(1, loaderArgs, loaderCallbacks);
            final TemplateFormatter descriptionFormatter = TemplateFormatter.fromResource(getResources(),
                    R.string.contact_phone_description).withResourceKey(
                    R.string.p_contact_phone_description_name,
                    getPlaceholder(getContactType()));
            setDescription(descriptionFormatter.toString());
        }
    }

    /**
     * Package-visible for ExampleNumberCallbacks. It is resolved from the settings key on every
     * call rather than cached.
     */
    final String getCountryCode() {
        return Structure.resolveCountry(getSettingsKey());
    }

    /**
     * Supplies the description's name placeholder: a localized label for FIRE or POLICE, otherwise
     * the name argument, or an empty string when no name was passed.
     */
    private String getPlaceholder(final EmergencyType contactType) {
        String placeholder;
        switch (contactType) {
            case FIRE:
                placeholder = getString(R.string.contact_type_option_local_fire);
                break;
            case POLICE:
                placeholder = getString(R.string.contact_type_option_local_police);
                break;
            default:
                String name = getArguments().getString("emergency_contact_name");
                placeholder = name == null ? "" : name;
                break;
        }
        return placeholder;
    }

    private EmergencyType getContactType() {
        return (EmergencyType) getArguments().getSerializable("emergency_contact_type");
    }

    @Override
    protected boolean onSubmit(final String number) {
        // A new helper converts the entry to E.164 for the structure's country. The entry is valid
        // only when that result contains at least one digit; a result without digits returns
        // false, and nothing is saved.
        final String e164 = new PhoneNumberHelper(getCountryCode()).formatE164(number);
        boolean validNumber = false;
        final String NUMBER_WITH_ANY_DIGIT_REGEX = ".*[0-9].*";
        if (e164.matches(NUMBER_WITH_ANY_DIGIT_REGEX)) {
            validNumber = true;
            listener.saveNumber(e164);
        }
        return validNumber;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact_phone_title);
    }
}
