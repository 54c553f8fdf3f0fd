/*
 * Picker step that offers three emergency contact types: local fire, local police and other, under
 * a description header. A tap maps the row position to an EmergencyType and reports it to the
 * activity through ContactTypeListener.
 */
package com.privovio.v4.fragment.settings.loader;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;

@ScreenName(value = "Protect/EmergencyContact/Type")
public class EmergencyContactTypeFragment extends SettingsPickerFragment {


    @Override
    public CharSequence getHeaderText() {
        return getDescriptionText();
    }

    public static Fragment newInstance() {
        final Fragment fragment = new EmergencyContactTypeFragment();
        return fragment;
    }

    /**
     * Does nothing, because this picker tracks no current choice.
     */
    @Override
    protected void refreshSelection() {

    }

    @Override
    public String[] getItems() {
        // The row order here must match the position mapping in onListItemClick: 0 is fire, 1 is
        // police and 2 is other.
        return new String[]{
                getString(R.string.contact_type_option_local_fire),
                getString(R.string.contact_type_option_local_police),
                getString(R.string.contact_type_option_other)};
    }

    public Spannable getDescriptionText() {
        return new SpannableString(getString(R.string.contact_type_description));
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact_type_title);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        EmergencyType type;
        switch (position) {
            case 0:
                type = EmergencyType.FIRE;
                break;
            case 1:
                type = EmergencyType.POLICE;
                break;
            // Every position above 1 becomes OTHER, so any extra row added after the third would
            // also report OTHER.
            default:
                type = EmergencyType.OTHER;
                break;
        }
        // The pick is dropped silently when getActivity() does not implement ContactTypeListener.
        if (getActivity() instanceof ContactTypeListener) {
            ((ContactTypeListener) getActivity()).onTypeSelected(type);
        }
    }
}
