/*
 * Base for settings screens that show a single list of choices for one settings key. onCreate
 * reads the key from the arguments, and onViewCreated fills the list through createAdapter and
 * sets the header and the optional spinner. onResume asks the subclass to mark the current choice
 * once DataCache has users. Subclasses supply the header text and the selection logic, and may
 * override getItems, createAdapter or shouldShowSpinner; the host activity must implement
 * FragmentChangeListener.
 */
package com.privovio.v4.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.fragment.AnnotatedListFragment;
import com.privovio.v4.utils.AndroidUtils;

public abstract class SettingsPickerFragment extends AnnotatedListFragment implements TitleProvider {

    private static final String TAG = SettingsPickerFragment.class.getSimpleName();

    private String settingsKey;
    private TextView pickerHeader;
    private View spinner;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            settingsKey = args.getString("settings_key");
        }

        // A missing argument bundle and a bundle without settings_key both end here, so the
        // fragment cannot be created without a key.
        if (settingsKey == null) {
            throw new IllegalArgumentException(
                    "Error instantiating SettingsPickerFragment. Must pass in the settings_key String as an argument.");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize list adapter
        setListAdapter(createAdapter(getActivity()));

        // setup screen header
        pickerHeader = (TextView) view.findViewById(R.id.picker_header);
        pickerHeader.setText(getHeaderText());

        spinner = view.findViewById(R.id.spinner);
        // The spinner is only ever made visible here; when shouldShowSpinner returns false it
        // keeps whatever visibility the settings_picker layout gives it.
        if (shouldShowSpinner()) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    protected boolean shouldShowSpinner() {
        return false;
    }

    protected final int getItemCount() {
        // Returns 0 before onViewCreated has set an adapter.
        return getListAdapter() != null ? getListAdapter().getCount() : 0;
    }

    protected final void selectItem(final int position, final boolean checked) {
        getListView().setItemChecked(position, true);
    }

    /**
     * Called from onResume() only when DataCache has users, so implementations may read user
     * settings directly.
     */
    protected abstract void refreshSelection();

    protected ListAdapter createAdapter(Context context) {
        // The default adapter shows getItems(), which is an empty array unless a subclass
        // overrides it, so the list starts empty.
        return new SettingsPickerAdapter(this, context, getItems());
    }

    @SuppressWarnings("SameReturnValue")
    public String[] getItems() {
        return new String[0];
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        setSelection(position);
    }

    public abstract CharSequence getHeaderText();

    public FragmentChangeListener getFragmentChangeListener() {
        // Checked on each call, so this throws IllegalArgumentException whenever the activity does
        // not implement FragmentChangeListener, including when getActivity() is null because the
        // fragment is detached.
        if (!(getActivity() instanceof FragmentChangeListener)) {
            throw new IllegalArgumentException(
                    "Activity must implement the OnFragmentChangeListener interface.");
        }
        return (FragmentChangeListener) getActivity();
    }

    protected String getSettingsKey() {
        return settingsKey;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DataCache.hasUsers()) {
            refreshSelection();
        }
    }

    public View getSpinner() {
        return spinner;
    }

    protected final <E extends Object> E findHostComponent(Activity activity, Class<E> componentInterface) {
        return AndroidUtils.castActivity(activity, componentInterface);
    }

}
