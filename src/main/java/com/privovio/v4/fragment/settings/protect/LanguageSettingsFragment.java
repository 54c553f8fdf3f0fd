/*
 * Picker listing the locales supplied through newInstance, with the device's current and pending
 * locale marked by LocaleAdapter. A tap marks the tapped locale as pending at once and reports its
 * code to the host's LocaleSelectionListener. Device updates received between onStart and onStop
 * re-run refreshSelection, which reloads both marks from DeviceInfo. The adapter is created in
 * createAdapter and must exist before any click or refresh arrives, since both dereference it.
 */
package com.privovio.v4.fragment.settings.protect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.locale.NestLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguageSettingsFragment extends SettingsPickerFragment implements AdapterView.OnItemClickListener, ProductListener {
    private LocaleAdapter localeAdapter;
    private LocaleSelectionListener listener;

    /**
     * The list travels in the arguments bundle so it survives re-creation of the fragment;
     * getSupportedLocales reads it back under the same key.
     */
    public static LanguageSettingsFragment newInstance(ArrayList<NestLocale> supportedLocales) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("supported_locales", supportedLocales);
        LanguageSettingsFragment fragment = new LanguageSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement LocaleSelectionListener. Until then, and after onDetach clears
        // it, clicks are ignored.
        this.listener = findHostComponent(activity, LocaleSelectionListener.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_protect_language_title);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_protect_language_description);
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        // The adapter is kept in a field because onItemClick and refreshSelection change its marks
        // directly.
        LocaleAdapter localeAdapter2 = new LocaleAdapter(context, getSupportedLocales());
        this.localeAdapter = localeAdapter2;
        return localeAdapter2;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getListView().setOnItemClickListener(this);
        // The check marks are drawn by LocaleAdapter rather than by the list.
        getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop(). Both must stay in step or updates reach a fragment
        // that is no longer shown.
        DataCache.addTopazListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.listener != null) {
            NestLocale locale = this.localeAdapter.getItem(position);
            // The row shows the pending mark at once. A later refreshSelection replaces both marks
            // with the device's own values.
            this.localeAdapter.setDelayedCode(locale.getCode());
            this.listener.onRowSelected(locale.getCode());
        }
    }

    @Override
    public void onDeviceUpdated(TopazContent content) {
        // Updates for other devices are ignored; only this fragment's settings key triggers a
        // refresh.
        if (content.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    @Override
    protected void refreshSelection() {
        DeviceInfo device = DeviceInfo.forSerial(getSettingsKey());
        // With no DeviceInfo for the key, both marks keep their previous values.
        if (device != null) {
            // getName is the installed locale (checked), getNickname the requested one (pending).
            this.localeAdapter.setSelectedCode(device.getName());
            this.localeAdapter.setDelayedCode(device.getNickname());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    private List<NestLocale> getSupportedLocales() {
        Bundle args = getArguments();
        // Missing arguments or a missing key give an empty list, so the picker shows no rows
        // instead of failing.
        if (args == null || !args.containsKey("supported_locales")) {
            return Collections.emptyList();
        }
        return args.getParcelableArrayList("supported_locales");
    }
}
