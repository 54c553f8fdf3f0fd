/*
 * Shows the pairing-success screen. It names the place where the device was set up and offers
 * Done, plus Add another when the user may add more devices. The location UUID arrives in the
 * arguments under where_uuid. onCreate asks DataCache whether another device can be added, and
 * setupViews and buildBodyText both read that flag. Button actions go to the host activity if it
 * implements PairingCompleteListener.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;

import java.util.UUID;

@ScreenName("Add/Protect/Complete")
public class PairingCompleteFragment extends TemplateFragment {

    private PairingCompleteListener listener;
    /**
     * Set in onCreate before the views are set up. It decides both the top button and which body
     * template is used.
     */
    private boolean canAddAnother;

    public static Fragment newInstance(final UUID where) {
        final Fragment f = new PairingCompleteFragment();
        final Bundle b = new Bundle();
        f.setArguments(b);
        // The bundle is attached first and then filled through getArguments, which returns that
        // same bundle.
        f.getArguments().putSerializable("where_uuid", where);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachKeys(new String[]{"where_uuid"});
        // Evaluated once per creation, from the cached data for the current user and the settings
        // key. The screen does not update if that data changes later.
        canAddAnother = DataCache.canAddDeviceToUser(AccountPrefs.getUserId(), getSettingsKey());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, PairingCompleteListener.class);
    }

    @Override
    protected void setupViews(final View container, final Bundle savedInstanceState) {
        getBodyText().setText(buildBodyText());
        getMainImage().setImageResource(R.drawable.topaz_pairing_success);
        if (!canAddAnother) {
            getTopButton().setVisibility(View.GONE);
            // With the top button gone, the bottom button's top margin is set to 0.
            ViewUtils.setTopMargin(getBottomButton(), 0);
        } else {
            getTopButton().setText(R.string.topaz_pairing_complete_add_another_button);
        }
        getBottomButton().setText(R.string.magma_alert_done_label);
    }

    private String buildBodyText() {
        final String structure = getSettingsKey();
        // Turns the UUID from the arguments into a display name within the structure given by the
        // settings key.
        final String where = Location.getNameForUuid((UUID) getArguments().getSerializable("where_uuid"), structure);
        // A different text is used once the device limit is reached. Both templates get the same
        // where-name substitution.
        final int bodyTemplate =
                canAddAnother ? R.string.topaz_pairing_complete_body : R.string.topaz_pairing_complete_max_limit_body;
        return TemplateFormatter.fromResource(getResources(), bodyTemplate)
                .withResourceKey(R.string.p_topaz_pairing_complete_body_topaz_pairing_where_name, where)
                .toString();
    }

    @Override
    protected void showExitDialog() {
        // Done action. It is skipped when the host does not implement the listener or the fragment
        // is detached.
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    protected void onTopButtonClick() {
        if (listener != null) {
            listener.onAddAnother();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_complete_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public boolean isFlagEnabled() {
        // Calling this ends the whole host activity, not just this screen, and it always returns
        // true. It needs an attached activity.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
