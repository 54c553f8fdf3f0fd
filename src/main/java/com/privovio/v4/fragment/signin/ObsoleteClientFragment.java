/*
 * Shows a fixed-size panel with a message and an update button, whose click goes to a
 * RetryClickListener built with this fragment. getListener casts the host activity to Retryable.
 * getOffset reports the vertical midpoint from the message's top to the button's bottom.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;

public class ObsoleteClientFragment extends BaseFragment
        implements OffsetProvider {

    private TextView messageLabel;
    private View updateButton;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // inflate and set panel layout parameters
        final View rootView = inflater.inflate(R.layout.obsolete_client_layout, null);
        // The null-parent inflate gives the root no layout params, so the panel size is applied
        // from dimensions here.
        final int width = (int) getResources().getDimension(R.dimen.login_panel_width);
        final int height = (int) getResources().getDimension(R.dimen.login_panel_height);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        messageLabel = (TextView) rootView.findViewById(R.id.obsolete_client_message_label);
        updateButton = rootView.findViewById(R.id.get_update_button);
        updateButton.setPadding(0, 0, 0, 0);

        updateButton.setOnClickListener(new RetryClickListener(this));

        return rootView;
    }

    final Retryable getListener() {
        return (Retryable) getActivity();
    }

    @Override
    public int getOffset() {
        final int bottom = updateButton.getBottom();
        final int top = messageLabel.getTop();
        // Top 40 and bottom 201 give 40 + 80 = 120, because integer division drops the half.
        return top + (bottom - top) / 2;
    }
}
