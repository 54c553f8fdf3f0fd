/*
 * Lets the user choose whether to type or scan a pairing code, and the layout depends on whether
 * the device has a camera. Each choice is reported to the host activity only if that activity
 * implements EntryTypeSelectListener; otherwise the choice is ignored. onTopButtonClick always
 * reports typing. showExitDialog reports scanning when a camera exists and typing when it does
 * not, which matches the bottom button's label. An argument set by newInstanceWithBackButtonOption
 * can hide the left navigation button and block dismissal.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.CameraUtils;

@ScreenName("Add/Protect/EntryTypeSelect")
public class EntryTypeSelectFragment extends TemplateFragment implements SettingsButtonListener {

    /**
     * Read once when the fragment is constructed, so setupViews, getTitle and showExitDialog all
     * use the same value and the labels stay in step with the actions.
     */
    private final boolean showFullIntro = CameraUtils.hasCamera();

    @Override
    protected void setupViews(final View container, final Bundle savedInstanceState) {
        // With a camera both choices are offered. Without one, the top button is removed and the
        // bottom button becomes the type-code action.
        if (showFullIntro) {
            getBodyText().setText(R.string.topaz_pairing_code_intro_body);
            getTopButton().setText(R.string.topaz_pairing_code_intro_key_button);
            getBottomButton().setText(R.string.topaz_pairing_code_intro_scan_code_button);
        } else {
            getBodyText().setText(R.string.topaz_pairing_code_intro__2_body);
            getTopButton().setVisibility(View.GONE);
            getBottomButton().setText(R.string.topaz_pairing_code_intro_2_key_button);
        }
        getMainImage().setImageResource(R.drawable.topaz_pairing_code_intro);
    }

    @Override
    public boolean allowsDismiss() {
        // Dismissal is allowed unless the arguments hold true under disable_back_button. For
        // example, newInstanceWithBackButtonOption(false) stores true, so this returns false.
        return getArguments() == null || !getArguments().getBoolean("disable_back_button");
    }

    @Override
    public String getTitle() {
        return showFullIntro ? getString(R.string.topaz_pairing_code_intro_title) : getString(R.string.topaz_pairing_code_intro_2_title);
    }

    public static Fragment newInstance() {
        return new EntryTypeSelectFragment();
    }

    public static Fragment newInstanceWithBackButtonOption(final boolean showBackButton) {
        final Fragment f = newInstance();
        // Additional info needed to disable the back button
        final Bundle b = new Bundle();
        b.putBoolean("disable_back_button", !showBackButton);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void showExitDialog() {
        // Bottom action: reports scanning when a camera exists and typing otherwise, matching the
        // label set in setupViews.
        final EntryTypeSelectListener listener = getHostListener();
        if (listener != null) {
            if (showFullIntro) {
                listener.onScanCodeSelected();
            } else {
                listener.onEnterCodeSelected();
            }
        }
    }

    @Override
    protected void onTopButtonClick() {
        final EntryTypeSelectListener listener = getHostListener();
        if (listener != null) {
            listener.onEnterCodeSelected();
        }
    }

    public EntryTypeSelectListener getHostListener() {
        // Returns null when there is no activity or the activity does not implement the listener,
        // and every caller checks for that.
        return getActivity() instanceof EntryTypeSelectListener ? ((EntryTypeSelectListener) getActivity()) : null;
    }

    @Override
    public boolean canGoLeft(final ImageButton button) {
        // When dismissal is allowed, the left button pops back through
        // EntryTypeSelectClickListener. Otherwise it is made INVISIBLE, which keeps its layout
        // space.
        if (allowsDismiss()) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new EntryTypeSelectClickListener(this));
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean canGoRight(final ImageButton bottomButton) {
        // This screen has no right-hand navigation.
        return false;
    }
}
