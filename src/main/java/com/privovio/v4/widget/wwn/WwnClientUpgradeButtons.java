/*
 * A horizontal row of two equal-width buttons, built in code when the view is created, with
 * not-now on the left and allow on the right. Callers can attach a click listener to each button,
 * or one shared listener to both. They switch both buttons on or off together, for instance off
 * while a request runs and back on again through reset.
 */
package com.privovio.v4.widget.wwn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltanix.android.R;

/**
 * The allow and not-now buttons under an outside client's new permissions. Both report their
 * clicks, with their own ids, to the listeners set here.
 */
public class WwnClientUpgradeButtons extends LinearLayout {

    private final Button allowButton;
    private final Button notNowButton;

    public WwnClientUpgradeButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of these two calls fixes the on-screen order, because addView appends each
        // button after the previous one.
        notNowButton = addButton(R.id.upgradeScopesNotNowButton, R.string.wwn_upgrade_not_now);
        allowButton = addButton(R.id.upgradeScopesAllowButton, R.string.wwn_upgrade_allow);
    }

    private Button addButton(int id, int textRes) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(textRes);
        // A width of 0 with weight 1 for each button splits the row's width evenly between the
        // two.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setAllowClickListener(OnClickListener listener) {
        allowButton.setOnClickListener(listener);
    }

    public void setNotNowClickListener(OnClickListener listener) {
        notNowButton.setOnClickListener(listener);
    }

    public void setButtonClickListener(OnClickListener listener) {
        setAllowClickListener(listener);
        setNotNowClickListener(listener);
    }

    public void setButtonsEnabled(boolean enabled) {
        allowButton.setEnabled(enabled);
        notNowButton.setEnabled(enabled);
    }

    /**
     * Back to the first state, both buttons taking clicks, once a request has finished.
     */
    public void reset() {
        setButtonsEnabled(true);
    }
}
