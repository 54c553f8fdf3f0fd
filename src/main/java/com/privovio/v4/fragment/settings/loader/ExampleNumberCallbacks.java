/*
 * Connects ExampleNumberLoader to EmergencyContactNumberFragment. onCreateLoader builds a loader
 * only for id 1. onLoadFinished turns the result into the contact_phone_example text, swaps the
 * field's formatting watcher and fades the status label in. onLoaderReset clears the label. These
 * callbacks touch the fragment's entry field and status view, so they need its view to exist.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.PhoneNumberFormattingTextWatcher;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.animation.PropertyAnimator;

/**
 * Loader callbacks that load an example phone number (as a formatted string) for the country code
 * passed in the Bundle under "country_code" and show it below the number field.
 */
class ExampleNumberCallbacks implements LoaderManager.LoaderCallbacks<String> {


    final EmergencyContactNumberFragment fragment;

    /**
     * Kept so that the next result can remove the watcher it added; otherwise each delivery would
     * stack another watcher on the field.
     */
    private PhoneNumberFormattingTextWatcher formattingWatcher;

    ExampleNumberCallbacks(final EmergencyContactNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<String> onCreateLoader(final int id, final Bundle args) {
        // Any other id returns null.
        return 1 == id ?
                new ExampleNumberLoader(fragment.getActivity(),
                        args.getString("country_code")) : null;
    }

    @Override
    public void onLoadFinished(final Loader<String> loader, final String exampleNumber) {
        String exampleNumberText = "";
        // A null or empty example leaves the label empty rather than showing the template without
        // a number.
        if (!TextUtils.isEmpty(exampleNumber)) {
            exampleNumberText = TemplateFormatter
                    .fromResource(fragment.getResources(), R.string.contact_phone_example)
                    .withResourceKey(R.string.p_contact_phone_example_phone,
                            exampleNumber)
                    .toString();
        }
        // A PhoneNumberFormattingTextWatcher for the current country replaces the previous one each
        // time a result is delivered.
        if (formattingWatcher != null) {
            fragment.getEntryField().removeTextChangedListener(formattingWatcher);
        }
        formattingWatcher = new PhoneNumberFormattingTextWatcher(fragment.getCountryCode());
        fragment.getEntryField().addTextChangedListener(formattingWatcher);
        final TextView statusView = fragment.getStatusView();
        // The 250 ms fade-in runs only when the label goes from empty to non-empty, so later
        // results replace the text without animating again.
        if (TextUtils.isEmpty(statusView.getText()) && !TextUtils.isEmpty(exampleNumberText)) {
            PropertyAnimator.create(statusView, "alpha", 0.0f, 1.0f)
                    .withDuration(250L)
                    .start();
        }
        fragment.setStatusLabel(exampleNumberText);
    }

    @Override
    public void onLoaderReset(final Loader<String> loader) {
        fragment.setStatusLabel("");
    }

}
