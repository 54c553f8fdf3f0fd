/*
 * Lets the user pick an Irish county for the structure and submits it through loader 1, with
 * arguments carrying the settings key, the code "IE" and the county code. The host activity must
 * implement StructureCallback, which is looked up in onAttach. A spinner is shown while the loader
 * runs. On recreation the fragment reconnects to an existing loader and restores the spinner if
 * that loader has started. The checked row follows the saved structure locale or the latest tap.
 */
package com.privovio.v4.fragment.settings.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.IrelandCounty;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.ViewUtils;

import java.util.Arrays;

public class CountyPickerFragment extends SettingsPickerFragment {

    StructureCallback presenter;

    private final LoaderManager.LoaderCallbacks<CZResponse> loaderCallbacks =
            new ServiceCallbacks(this);

    public static CountyPickerFragment newInstance() {
        return new CountyPickerFragment();
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_locale_county_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_locale_county_title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = AndroidUtils.castActivity(activity, StructureCallback.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLoader is called only when loader 1 already exists, which rebinds it to this
        // fragment's callbacks after recreation without starting a new request.
        final Loader loader = getLoaderManager().getLoader(1);
        if (loader != null) {
            getLoaderManager().initLoader(1, null, loaderCallbacks);
        }
    }

    @Override
    protected void refreshSelection() {
        final Structure structure = Structure.load(getSettingsKey());
        // Only structures whose country is Ireland are read, and their locale is treated as a
        // county code.
        if (structure != null && "IE".equalsIgnoreCase(structure.getCountryCode())) {
            checkItem(IrelandCounty.fromCountyCode(structure.getLocale()));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        final IrelandCounty selectedCounty = (IrelandCounty) l.getItemAtPosition(position);

        // Checking the row right away shows the choice before the request finishes.
        submitCounty(selectedCounty);
        checkItem(selectedCounty);
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        return new CheckablePickerAdapter(context,
                Arrays.asList(IrelandCounty.valuesExcludingUnset()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Loader loader = getLoaderManager().getLoader(1);
        // Matches the spinner to a submission that may still be running from before the view was
        // recreated.
        final boolean isLoading = (loader != null && loader.isStarted());
        ViewUtils.setVisibleOrInvisible(getSpinner(), isLoading);
    }

    private void submitCounty(IrelandCounty county) {
        new StringBuilder("Selected ")
                .append(county)
                .append(", starting loader to submit postal code.");

        ViewUtils.setVisibleOrInvisible(getSpinner(), true);

        final Bundle args = UtilityInfoLoader.buildArguments(
                getSettingsKey(),
                "IE",
                county.getCountyCode()
        );
        // restartLoader replaces any earlier loader 1 so that the new arguments are used;
        // forceLoad starts the request at once.
        getLoaderManager().restartLoader(1, args, loaderCallbacks).forceLoad();
    }

    private void checkItem(IrelandCounty county) {
        // getListAdapter() returns null before the adapter exists, and instanceof is false then,
        // so an early call checks nothing.
        if (getListAdapter() instanceof CheckablePickerAdapter) {
            final CheckablePickerAdapter adapter = (CheckablePickerAdapter) getListAdapter();
            getListView().setItemChecked(adapter.findPosition(county), true);
        }
    }
}
