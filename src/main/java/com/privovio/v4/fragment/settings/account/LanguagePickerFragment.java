/*
 * Lets the user pick the language stored under one settings key from a fixed set of locales. The
 * list is built once and sorted, then shown single-choice through LanguageAdapter. Its checked row
 * is matched to the stored locale on resume and whenever DataCache reports a settings change for
 * this key. Tapping a row enqueues a language update for the key and tells the host the screen is
 * done.
 */
package com.privovio.v4.fragment.settings.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.SupportedLocale;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@ScreenName(value = "Account/Settings/EmailsFromNest/Language")
public class LanguagePickerFragment extends SettingsPickerFragment implements UserListener {

    @Save
    private ArrayList<SupportedLocale> languages;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built only when there is no saved state; the field carries the @Save annotation.
        if (savedInstanceState == null) {
            languages = new ArrayList<SupportedLocale>(Arrays.asList(
                    SupportedLocale.ENGLISH,
                    SupportedLocale.ENGLISH_UK,
                    SupportedLocale.SPANISH,
                    SupportedLocale.FRENCH,
                    SupportedLocale.FRENCH_CANADIAN,
                    SupportedLocale.DUTCH
            ));

            // Sorted with SupportedLocale.comparator, so row positions follow that order rather
            // than the order listed above. refreshSelection looks the locale up in this same list,
            // which keeps its index in step with the rows.
            Collections.sort(languages, SupportedLocale.comparator);
        }
    }

    @Override
    protected void refreshSelection() {
        final SupportedLocale locale = DataCache.getUserSettings(getSettingsKey()).getLocale();
        final int index = CollectionUtils.indexOf(languages, locale);
        getListView().setItemChecked(index, true);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // super moves the list selection to the tapped row before the update is sent.
        super.onListItemClick(l, v, position, id);

        final SupportedLocale locale = (SupportedLocale) l.getItemAtPosition(position);

        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setLanguage(getSettingsKey(), locale);
        // Sent through Main.instance.enqueueRequest, unlike SettingsToggleListener, which goes
        // through the NestService.
        Main.instance.enqueueRequest(builder.getPendingUpdates());

        getFragmentChangeListener().onDone();
    }

    @Override
    protected ListAdapter createAdapter(final Context context) {
        // Called from onViewCreated after the view exists, so getListView() works here; single
        // choice lets only one row stay checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return new LanguageAdapter(context, languages);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_nest_emails_language_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_nest_emails_language_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop(). The two must stay paired so the listener is
        // never left registered.
        DataCache.addUserSettingsListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeUserSettingsListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DataCache.hasUsers()) {
            refreshSelection();
        }
    }

    @Override
    public void onUserSettingsChanged(UserSettings settings) {
        // Changes to settings under other keys are ignored; only this screen's key refreshes the
        // checked row.
        if (settings.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }
}
