/*
 * Shows a rendered wiring diagram for one thermostat's backplate, or a not-found view when
 * BackplateFactory does not report it as a legacy backplate. The set of wired terminals decides
 * when to redraw. onSettingsVisible parses the terminals again and asks for a new renderer only
 * when the set differs. The renderer returns the image through onBitmapReady. The terminals and
 * the bitmap are kept in instance state so a recreated fragment can reuse them. Bitmaps are
 * recycled when the image is cleared, or when they arrive with no image view to show them.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;
import com.privovio.v4.widget.backplate.BackplateFactory;
import com.privovio.v4.widget.backplate.BackplateRenderer;
import com.privovio.v4.widget.backplate.BitmapCallback;
import com.privovio.v4.widget.backplate.WireTypeParser;
import com.privovio.v4.widget.backplate.WiringTerminal;

import java.util.EnumSet;

@ScreenName("Thermostat/Settings/Equipment/Wiring")
public class WiringSettingsFragment extends BaseSettingsFragment implements StateListener,
        BitmapCallback {

    /**
     * Bundle key for the saved bitmap, while the terminal set is stored under the literal key
     * pins.
     */
    private static final String IMAGE_KEY = "bitmap";

    private ImageView wiringImage;

    private View wiringNotFoundView;

    /**
     * Terminals that the current image was drawn for. Null when nothing has been parsed or the
     * backplate is not found, and a null value never equals a freshly parsed set, so the next
     * check redraws.
     */
    private EnumSet<WiringTerminal> pins;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_equipment_wiring, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        wiringImage = (ImageView) view.findViewById(R.id.wiring);
        wiringNotFoundView = view.findViewById(R.id.wiring_not_found);

        // On recreation the saved terminals are restored. The saved bitmap is reused only if it
        // has not been recycled, because Android cannot draw a recycled bitmap.
        if (savedInstanceState != null) {
            pins = (EnumSet<WiringTerminal>) savedInstanceState.getSerializable("pins");

            final Parcelable bitmap = savedInstanceState.getParcelable(IMAGE_KEY);
            if (bitmap != null
                    && !((Bitmap) bitmap).isRecycled()) {
                wiringImage.setImageBitmap((Bitmap) bitmap);
            }
        }
        // With no restored image, rendering starts and the terminals are parsed, so a later
        // onSettingsVisible with unchanged wiring does not render a second time.
        if (wiringImage.getDrawable() == null) {
            loadWiringImage();
            pins = WireTypeParser.parseWireTypes(getSettingsKey());
            new StringBuilder("Pins for wiring are ").append(pins);
        }
    }

    private void animateImageIn() {
        // Fades the image from alpha 0 to 1 over 300 ms, with a ViewAnimationListener attached to
        // the image view.
        final PropertyAnimator animator = PropertyAnimator.create(wiringImage, "alpha", 0.0f, 1.0f);
        animator.addListener(new ViewAnimationListener(wiringImage));
        animator.withDuration(300L);
        animator.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Terminals are saved only when known, and the image only when the view currently holds a
        // BitmapDrawable.
        if (pins != null) {
            outState.putSerializable("pins", pins);
        }
        if (wiringImage != null && wiringImage.getDrawable() instanceof BitmapDrawable) {
            outState.putParcelable(IMAGE_KEY, ((BitmapDrawable) wiringImage.getDrawable()).getBitmap());
        }
    }

    private void loadWiringImage() {
        // When the factory returns no renderer, no callback is registered and the current image
        // stays as it is.
        BackplateRenderer backplateRenderer = BackplateFactory.createBackplate(getActivity(), getSettingsKey());
        if (backplateRenderer != null) {
            backplateRenderer.setBitmapCallback(this);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (wiringImage != null) {
            // Only the first image fades in, and later redraws replace the bitmap without
            // animation. With no image view, the bitmap is recycled because nothing will display
            // it.
            final boolean wasEmpty = (wiringImage.getDrawable() == null);
            wiringImage.setImageBitmap(bitmap);
            if (wasEmpty) {
                animateImageIn();
            }
        } else {
            bitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Free the wiring bitmap once the fragment is being removed
        if (wiringImage != null && isRemoving()) {
            clearImage(wiringImage);
        }
    }

    @Override
    protected void onSettingsVisible() {
        final boolean notFound
                = !BackplateFactory.isLegacyBackplate(getSettingsKey());
        // For a non-legacy backplate the image is hidden and recycled and the terminals are
        // forgotten. If the backplate later reports as legacy, the null terminals fail the
        // equality check and force a new render.
        if (notFound) {
            wiringImage.setVisibility(View.GONE);
            wiringNotFoundView.setVisibility(View.VISIBLE);
            pins = null;
            clearImage(wiringImage);
        } else {
            wiringImage.setVisibility(View.VISIBLE);
            wiringNotFoundView.setVisibility(View.GONE);
            EnumSet<WiringTerminal> pinsToDraw = WireTypeParser.parseWireTypes(getSettingsKey());
            // EnumSet equality compares members, so a redraw happens only when a terminal is added
            // or removed.
            if (!pinsToDraw.equals(pins)) {
                new StringBuilder("Pins have changed to ").append(pinsToDraw.toString()).append(", " +
                        "redrawing image.");
                pins = pinsToDraw;
                loadWiringImage();
            }
        }
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable, then detaches the drawable so the view never
     * draws the recycled bitmap. Any other drawable type is simply detached.
     */
    private void clearImage(ImageView imageView) {
        final Drawable backgroundDrawable = imageView.getDrawable();
        if (backgroundDrawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        imageView.setImageDrawable(null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_wiring_title);
    }

    @Override
    public void onThermostatChanged(DeviceData deviceData) {
        // Ignores changes for thermostats other than the one this screen shows.
        if (deviceData.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
