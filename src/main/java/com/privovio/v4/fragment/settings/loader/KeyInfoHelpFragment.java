/*
 * Shows one help item made of a text, a bullet image and a diagram, whose resource ids come from
 * the newInstance arguments. onViewCreated applies each id that is not 0, then attaches a one-shot
 * TextLayoutListener that aligns the text with the bullet once its line count is known. Leaving
 * uses an alpha animation whose duration is read from resources in onViewCreated; entering has no
 * custom animation.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.ViewUtils;

public class KeyInfoHelpFragment extends BaseFragment {

    private TextView keyInfo;
    private ImageView bulletImage;
    private ImageView diagramImage;
    /**
     * Read from resources in onViewCreated and used by onCreateAnimation; it stays 0 until the
     * view has been created.
     */
    private int animationDuration;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_add_thermostat_help_item,
                container,
                false);
    }

    public static Fragment newInstance(
            int headerInfo,
            int bullet,
            int diagram) {
        final Fragment fragment = new KeyInfoHelpFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("header_info", headerInfo);
        bundle.putInt("header_bullet", bullet);
        bundle.putInt("diagram_image", diagram);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? null : ViewUtils.createAlphaAnimation(this.animationDuration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.animationDuration = getResources().getInteger(
                R.integer.settings_fragment_animation_duration);
        this.keyInfo = (TextView) view.findViewById(R.id.find_key_info);
        this.keyInfo.setFocusable(true);

        this.bulletImage = (ImageView) view.findViewById(R.id.find_key_bullet);
        this.diagramImage = (ImageView) view.findViewById(R.id.find_key_diagram);

        // An id of 0, which is also the Bundle default for a missing key, leaves the layout's own
        // content in place; the same holds for the bullet and diagram below.
        int keyResId = getArguments().getInt("header_info");
        if (keyResId != 0)
            this.keyInfo.setText(keyResId);

        int bulletResId = getArguments().getInt("header_bullet");
        if (bulletResId != 0)
            this.bulletImage.setImageResource(bulletResId);

        int diagramResId = getArguments().getInt("diagram_image");
        if (diagramResId != 0)
            this.diagramImage.setImageResource(diagramResId);

        // The line count is only known after layout, so the alignment is done in a global layout
        // listener rather than here.
        this.keyInfo.getViewTreeObserver()
                .addOnGlobalLayoutListener(new TextLayoutListener(this.keyInfo));
    }
}
