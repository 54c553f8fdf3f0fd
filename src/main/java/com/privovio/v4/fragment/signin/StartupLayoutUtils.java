/*
 * Static helpers for the startup panels. One keeps an email in a fragment's arguments and on its
 * field; the other builds margin layout params for a panel.
 */
package com.privovio.v4.fragment.signin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltanix.android.R;

public class StartupLayoutUtils {

    public static void saveAndDisplayEmail(final Fragment fragment,
                                           final String emailAddressBundleKey,
                                           final String emailAddress,
                                           final EditText emailEdit) {
        fragment.getArguments().putString(emailAddressBundleKey, emailAddress);
        // The field is null until the fragment's onCreateView runs, and the stored argument covers
        // that case.
        if (emailEdit != null) {
            emailEdit.setText(emailAddress);
        }
    }

    public static ViewGroup.LayoutParams createPanelLayoutParams(final Context context) {
        final int width = (int) context.getResources().getDimension(R.dimen.login_panel_width);
        final int height = (int) context.getResources().getDimension(R.dimen.login_panel_height);
        // getDimension returns pixels as a float, so the casts truncate: 412.5 becomes 412.
        final int leftMargin = (int) context.getResources().getDimension(R.dimen.startup_fragment_margin_left);
        final ViewGroup.MarginLayoutParams marginLayoutParams =
                new ViewGroup.MarginLayoutParams(width, height);
        marginLayoutParams.leftMargin = leftMargin;
        return marginLayoutParams;
    }
}
