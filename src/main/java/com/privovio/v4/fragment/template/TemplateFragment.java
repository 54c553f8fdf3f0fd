/*
 * Base for pairing screens that share one layout with a main image, body text, an error code line
 * and two buttons. The final onCreateView and onViewCreated inflate and bind that layout, show an
 * "error_code" argument if one is present, and then hand off to setupViews. Subclasses fill in
 * content there and react to the buttons by overriding onTopButtonClick and showExitDialog, which
 * both do nothing by default.
 */
package com.privovio.v4.fragment.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.pairing.BasePairingFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.ViewUtils;

public abstract class TemplateFragment extends BasePairingFragment implements View.OnClickListener, TitleProvider {

    private ImageView mainImage;
    private TextView bodyText;
    private TextView errorCode;
    private Button topButton;
    private Button bottomButton;
    private ViewGroup mainImageContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Being final, this forces every subclass onto the same layout, which the lookups in
        // onViewCreated depend on.
        return inflater.inflate(R.layout.fragment_template_a, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.mainImage = (ImageView) ViewUtils.findView(view, R.id.main_image);
        this.bodyText = (TextView) ViewUtils.findView(view, R.id.body_text);
        this.topButton = (Button) ViewUtils.findView(view, R.id.top_button);
        this.bottomButton = (Button) ViewUtils.findView(view, R.id.bottom_button);
        this.errorCode = (TextView) ViewUtils.findView(view, R.id.error_code);
        this.mainImageContainer = (ViewGroup) ViewUtils.findView(view, R.id.main_image_container);

        topButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        // The error line is shown only when the key is present; with a missing bundle or key, its
        // visibility stays as the layout sets it.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("error_code")) {
            showError(bundle.getString("error_code"));
        }

        // This runs last, after every view is bound, so subclasses can rely on the getters inside
        // setupViews.
        setupViews(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listeners stops the buttons from holding a reference to this fragment after
        // its view is destroyed.
        topButton.setOnClickListener(null);
        bottomButton.setOnClickListener(null);
    }

    protected abstract void setupViews(View view, Bundle savedInstanceState);

    protected void onTopButtonClick() {
    }

    protected void showExitDialog() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.top_button:
                onTopButtonClick();
                break;

            case R.id.bottom_button:
                showExitDialog();
                break;
        }
    }

    public final TextView getBodyText() {
        return this.bodyText;
    }

    public final Button getBottomButton() {
        return this.bottomButton;
    }

    public final ImageView getMainImage() {
        return this.mainImage;
    }

    public final ViewGroup getMainImageContainer() {
        return this.mainImageContainer;
    }

    public final Button getTopButton() {
        return this.topButton;
    }

    /**
     * This makes the error line visible and then sets its text; nothing in this class hides it
     * again.
     */
    protected final void showError(CharSequence text) {
        errorCode.setVisibility(View.VISIBLE);
        errorCode.setText(text);
    }

    @Override
    protected void onSettingsVisible() {
    }
}
