/*
 * Shows a fixed-size panel for a failed network request, with retry, logout and more-info
 * controls. Each control's click listener forwards to the host activity through getListener, so
 * that activity must implement NetworkErrorListener. showSpinner and hideSpinner mirror the
 * spinner's visibility into the fragment's arguments, and onCreateView reads it back so a rebuilt
 * view shows the same state. getOffset reports the vertical midpoint of the content block.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

public class NetworkErrorFragment extends BaseFragment
        implements OffsetProvider, InputControl {

    /**
     * Argument key for whether the spinner is visible; the constructor seeds it with false so
     * onCreateView always finds a value.
     */
    private static final String SPINNER_SHOWING_KEY = "spinner_showing_key";

    private View rootView;
    private View retryButtonContainer;
    private View serviceIssueLabel;
    private View retryButton;
    private View logoutLabel;
    private View moreInfoLabel;
    private NestLoadingSpinner spinner;

    public NetworkErrorFragment() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_SHOWING_KEY, false);
        setArguments(bundle);
    }

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void showSpinner() {
        // spinner is only assigned in onCreateView, so this method and hideSpinner need the view
        // to exist.
        spinner.setVisibility(View.VISIBLE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, true);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // inflate and set panel layout parameters
        rootView = inflater.inflate(R.layout.network_error_layout, null);
        // Inflating with a null parent leaves the root without layout params, so the panel size is
        // set here from dimensions, with the float pixel values truncated by the cast.
        final int width = (int) getResources().getDimension(R.dimen.login_panel_width);
        final int height = (int) getResources().getDimension(R.dimen.login_panel_height);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        retryButtonContainer = rootView.findViewById(R.id.retry_network_button_container);
        serviceIssueLabel = rootView.findViewById(R.id.startup_service_issue_message_label);
        retryButton = rootView.findViewById(R.id.retry_network_button);
        logoutLabel = rootView.findViewById(R.id.logout_label);
        moreInfoLabel = rootView.findViewById(R.id.network_error_more_info_label);
        spinner = (NestLoadingSpinner) rootView.findViewById(R.id.retry_network_loading_spinner);
        retryButton.setPadding(0, 0, 0, 0);

        if (getArguments().getBoolean(SPINNER_SHOWING_KEY)) {
            showSpinner();
        } else {
            hideSpinner();
        }

        // set listeners
        retryButton.setOnClickListener(new NetworkErrorRetryClickListener(this));
        logoutLabel.setOnClickListener(new NetworkErrorLogoutClickListener(this));
        moreInfoLabel.setOnClickListener(new NetworkErrorMoreInfoClickListener(this));

        return rootView;
    }

    final NetworkErrorListener getListener() {
        // Throws ClassCastException if the host activity does not implement NetworkErrorListener.
        return (NetworkErrorListener) getActivity();
    }

    @Override
    public int getOffset() {
        // Midpoint between the label's top and the button container's bottom in parent
        // coordinates: top 120 and bottom 340 give 120 + 110 = 230. Both values are 0 before
        // layout.
        final int offset = serviceIssueLabel.getTop();
        final int centerSpacerOffset =
                (retryButtonContainer.getBottom() - serviceIssueLabel.getTop()) / 2;
        return offset + centerSpacerOffset;
    }
}
