/*
 * Fills the shared template layout with a fixed error image and body text, hides both of its
 * buttons and gives the screen title through TitleProvider. The ScreenName annotation names the
 * screen for analytics, and there is no state or callback to the pairing host.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.TitleProvider;

/**
 * Message screen for a device whose software cannot join a hidden network. It uses the template
 * page with both buttons hidden, and has no actions of its own.
 */
@ScreenName("Add/Protect/Error/HiddenNetworksUnsupported")
public class HiddenNetworksUnsupportedFragment extends BaseFragment implements TitleProvider {

    /**
     * The fragment takes no arguments, so no Bundle is built.
     */
    public static Fragment newInstance() {
        return new HiddenNetworksUnsupportedFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_other_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_template_a, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The template's image and text are set here, once the inflated hierarchy exists, by
        // looking up the template's ids.
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.main_image)).setImageResource(R.drawable.topaz_pairing_error);
        ((TextView) view.findViewById(R.id.body_text)).setText(R.string.topaz_pairing_hidden_networks_unsupported_body);
        // GONE rather than INVISIBLE, so the hidden buttons take no space in the template.
        view.findViewById(R.id.top_button).setVisibility(View.GONE);
        view.findViewById(R.id.bottom_button).setVisibility(View.GONE);
    }
}
