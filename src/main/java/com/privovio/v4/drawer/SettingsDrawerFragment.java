package com.privovio.v4.drawer;

import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.SensorListener;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.clientupgrade.MessageUtils;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.widget.UnreadMarkerUpdater;
import com.privovio.v4.widget.UnreadMessageMarker;

/**
 * Drawer fragment bound to one settings key. Whatever getActivity() returns must implement
 * DrawerHeaderListener, or header clicks throw.
 */
public abstract class SettingsDrawerFragment extends BaseFragment implements View.OnClickListener, SensorListener {

    private String settingsKey;

    private UnreadMessageMarker unreadMessageMarker;
    private int unreadCount;

    public SettingsDrawerFragment() {
    }

    /**
     * The key is stored in a Bundle under "settings_key". With the no-arg constructor, onCreate()
     * throws unless that argument was supplied some other way.
     */
    public SettingsDrawerFragment(String settingsKey) {
        Bundle b = new Bundle();
        b.putString("settings_key", settingsKey);
        setArguments(b);
    }

    abstract protected boolean isDrawerEnabled();

    abstract protected void refreshContent();

    abstract public String getScreenName();

    @Override
    public void onClick(View v) {
        // Only the two header views are handled here. Subclasses pass their unknown ids down to
        // this method.
        switch (v.getId()) {
            case R.id.drawer_header_icon_message_container:
                handleMessagePressed();
                break;

            case R.id.drawer_header_icon_account:
                handleAccountPressed();
                break;
        }
    }

    public String getSettingsKey() {
        return settingsKey;
    }

    /**
     * This is checked on every click, not cached. If getActivity() returns null, getClass throws
     * NullPointerException instead.
     */
    private DrawerHeaderListener getHeaderListener() {
        if (!(getActivity() instanceof DrawerHeaderListener)) {
            throw new IllegalArgumentException(getActivity().getClass().getSimpleName()
                    + " must implement the OnDrawerHeaderItemPressed interface.");
        }
        return (DrawerHeaderListener) getActivity();
    }

    private void handleAccountPressed() {
        getHeaderListener().onAccountPressed();
    }

    private void handleMessagePressed() {
        getHeaderListener().onMessagePressed();
    }

    // Reads the settings key from the fragment arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            settingsKey = getArguments().getString("settings_key");
        }

        // Failing here keeps getSettingsKey() non-null for every later callback.
        if (settingsKey == null) {
            throw new IllegalArgumentException("DrawerFragment did not receive a \"settings_key\" argument.");
        } else {
            new StringBuilder("DrawerFragment initialized. Settings Key: ").append(settingsKey);
        }
    }

    // Updates the unread marker and content when the drawer is enabled.
    @Override
    public void onResume() {
        super.onResume();

        // When disabled, nothing runs, so the marker keeps its previous count.
        if (isDrawerEnabled()) {
            unreadCount = MessageUtils.getMessageCenter().getUnreadCount();
            UnreadMarkerUpdater.updateCount(unreadMessageMarker, unreadCount);
            refreshContent();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both header views must exist in every subclass layout. A missing id gives null, and
        // setOnClickListener then throws.
        View viewAccount = view.findViewById(R.id.drawer_header_icon_account);
        viewAccount.setOnClickListener(this);

        View viewMessage = view.findViewById(R.id.drawer_header_icon_message_container);
        viewMessage.setOnClickListener(this);

        unreadMessageMarker = (UnreadMessageMarker) view.findViewById(R.id.unread_message_marker);
    }

    /**
     * Builds a new drawable on every call. Pressed must be added before the empty state set,
     * because that set matches every state and the first match wins.
     */
    static public Drawable createItemBackground(Resources r) {
        int[] STATE_SET_PRESSED = new int[] {android.R.attr.state_pressed};
        int[] STATE_SET_DEFAULT = new int[] {};

        StateListDrawable drawable = new StateListDrawable();

        // Both divider drawables are shared by the pressed and default layer stacks.
        BitmapDrawable divTop = (BitmapDrawable) r.getDrawable(R.drawable.drawer_bg_divider_top);
        divTop.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);

        BitmapDrawable divBottom =  (BitmapDrawable) r.getDrawable(R.drawable.drawer_bg_divider_bottom);
        divBottom.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        // Pressed state combines the tiled pattern background and the top/bottom dividers
        BitmapDrawable tilePressed = (BitmapDrawable) r.getDrawable(R.drawable.drawer_bg_tile_pressed);
        tilePressed.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LayerDrawable layeredPressed = new LayerDrawable(new Drawable[] {tilePressed, divTop, divBottom});

        // Default state similar to PRESSED, but with a normal tile background
        BitmapDrawable tileDefault = (BitmapDrawable) r.getDrawable(R.drawable.drawer_bg_tile);
        tileDefault.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LayerDrawable layeredNormal = new LayerDrawable(new Drawable[] {tileDefault, divTop, divBottom});

        drawable.addState(STATE_SET_PRESSED, layeredPressed);
        drawable.addState(STATE_SET_DEFAULT, layeredNormal);

        return drawable;
    }

    /**
     * Subclasses check this before applying createItemBackground to their item views.
     */
    protected boolean isFeatureEnabled() {
        return DeviceUtils.isItemBackgroundEnabled();
    }

    @Override
    public void onMessageCenterChanged(MessageCenter messageCenter) {
        unreadCount = messageCenter.getUnreadCount();
        UnreadMarkerUpdater.updateCount(unreadMessageMarker, unreadCount);
    }

    // Registers for message center updates.
    @Override
    public void onStart() {
        super.onStart();

        DataCache.addMessageCenterListener(this);
    }

    // Unregisters from message center updates.
    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart(). Without it this fragment stays registered
        // after onStop().
        DataCache.removeMessageCenterListener(this);
    }

}
