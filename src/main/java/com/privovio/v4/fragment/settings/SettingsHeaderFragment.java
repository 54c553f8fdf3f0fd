/*
 * Shows the settings header: a TextSwitcher title with left and right image buttons that callers
 * fetch through the getters. A new title can slide in backward, slide in forward or appear with no
 * animation. Every change is also copied to the activity title while the fragment is attached.
 * animationState remembers which animation pair the switcher holds, so the animations are reloaded
 * only when the direction changes.
 */
package com.privovio.v4.fragment.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;

public class SettingsHeaderFragment extends BaseFragment {
    TextSwitcher titleSwitcher;
    private ImageButton leftButton;
    private ImageButton rightButton;

    /**
     * -1 before any title change, then 0 for backward, 1 for forward and 2 for none. Starting at
     * -1 makes the first call of any kind install its pair.
     */
    private int animationState = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_header, container, false);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Bundle args = getArguments();

        titleSwitcher = (TextSwitcher) v.findViewById(R.id.header_title);
        // The first title, set from the arguments, appears without animation.
        titleSwitcher.setAnimateFirstView(false);
        // The factory is set before any setText, because the switcher needs its two children to
        // hold the text.
        titleSwitcher.setFactory(new HeaderTextViewFactory(this, v));

        leftButton = (ImageButton) v.findViewById(R.id.header_left_button);
        rightButton = (ImageButton) v.findViewById(R.id.header_right_button);

        if (args != null) {
            String title = args.getString("header_title");

            if (title != null) {
                titleSwitcher.setText(title);
            }
        }
    }


    private void animateTitleBackward() {
        if (animationState != 0) {
            animationState = 0;
            titleSwitcher.setInAnimation(getActivity(), R.anim.header_text_slide_in_left_fast);
            titleSwitcher.setOutAnimation(getActivity(), R.anim.header_text_slide_out_left_slow);
        }
    }


    private void animateTitleForward() {
        if (animationState != 1) {
            animationState = 1;
            titleSwitcher.setInAnimation(getActivity(), R.anim.header_text_slide_in_right_slow);
            titleSwitcher.setOutAnimation(getActivity(), R.anim.header_text_slide_out_right_fast);
        }
    }


    private void clearTitleAnimations() {
        if (animationState != 2) {
            animationState = 2;
            // Null animations make setText swap the child immediately.
            titleSwitcher.setInAnimation(null);
            titleSwitcher.setOutAnimation(null);
        }
    }


    public void showTitleBackward(String title) {
        animateTitleBackward();
        applyTitle(title);
    }


    public void showTitleForward(String title) {
        animateTitleForward();
        applyTitle(title);
    }


    private void applyTitle(String title) {
        // setText writes the next child and switches to it, playing whichever in and out
        // animations are installed.
        titleSwitcher.setText(title);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }


    public void showTitleInstant(String title) {
        clearTitleAnimations();
        applyTitle(title);
    }


    public void setTitle(String title) {
        showTitleInstant(title);
    }


    public void setTitleResource(int stringId) {
        setTitle(getString(stringId));
    }


    public String getTitle() {
        // Reads the child currently shown, which holds the latest title set.
        TextView view = (TextView) titleSwitcher.getCurrentView();
        return view.getText().toString();
    }


    public ImageButton getLeftButton() {
        return leftButton;
    }


    public ImageButton getRightButton() {
        return rightButton;
    }
}
