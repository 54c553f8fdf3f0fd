/*
 * Runs the home screen: a side menu drawer, a header, a deck of devices for the active structure,
 * and a "zilla" fragment that grows out of a tapped deck icon to show one device. onCreate builds
 * the drawer and measures the header, then restores the active structure and possibly a reopened
 * zilla. A deck tap goes through onItemSelected, openDeckItem and showZilla, which add the zilla
 * and swap the drawer content in one transaction. queueCommittable then plays the zilla's
 * transition together with the header shrink. Closing runs through showDrawerAfterZilla (animated)
 * or closeZilla (immediate). The isTransitioning flag and pendingProductKeyPair are shared across
 * these paths, and onStop writes the active structure and pending device to preferences for the
 * next onCreate.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.ServiceCallback;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.drawer.DrawerConfigurator;
import com.privovio.v4.drawer.DrawerHeaderListener;
import com.privovio.v4.drawer.SettingsDrawerFragment;
import com.privovio.v4.drawer.StructureDrawerPanel;
import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.drawer.menudrawer.OnInterceptMoveListener;
import com.privovio.v4.fragment.OverlayListener;
import com.privovio.v4.fragment.main.DeckFragment;
import com.privovio.v4.fragment.main.DeckActionListener;
import com.privovio.v4.fragment.main.HeaderCallbacks;
import com.privovio.v4.fragment.main.MainHeaderFragment;
import com.privovio.v4.fragment.main.PositionListener;
import com.privovio.v4.fragment.main.StructureSwitcherFragment;
import com.privovio.v4.fragment.protect.AnimatedFragment;
import com.privovio.v4.fragment.protect.AnimationHost;
import com.privovio.v4.fragment.protect.AnimationNotifier;
import com.privovio.v4.fragment.protect.FragmentFactory;
import com.privovio.v4.fragment.protect.ProtectHomeFragment;
import com.privovio.v4.fragment.settings.account.AccountSettingsFragment;
import com.privovio.v4.fragment.settings.account.AccountSettingsFragment2;
import com.privovio.v4.utils.DrawerStateListener;
import com.privovio.v4.utils.DrawerStateManager;
import com.privovio.v4.utils.NavigationTarget;
import com.privovio.v4.utils.OverlayHelper;
import com.privovio.v4.utils.OverlayKey;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.deck.DeckItem;
import com.privovio.v4.widget.deck.DeckItemCallback;

import java.util.Arrays;

/**
 * Implements many listener interfaces so the drawer, deck, header, alerts, data cache and state
 * manager all report back to this one activity.
 */
public class MainActivity extends NestFragmentActivity implements DialogInterface.OnDismissListener, AccountListener, TopazListener, DrawerHeaderListener, AnimationHost, AnimationNotifier, OverlayListener, PositionListener, DeckActionListener, HeaderCallbacks, DrawerStateListener, AlertClickListener, DeckItemCallback {
    /**
     * Used by showZilla to post ZillaSelectRunnable, so it runs on a later pass of the main loop
     * rather than inside the call that queued the fragment transaction.
     */
    private Handler handler = new Handler();
    /**
     * Maps navigation targets to views; it is handed to DrawerStateManager in onCreate and its
     * views are cleared in onDestroy.
     */
    private final AccessibilityFocusManager visibilityController = new AccessibilityFocusManager();
    MenuDrawer menuDrawer;
    /**
     * Full header height plus the status bar inset; shrunkHeaderHeight adds the same inset, so the
     * inset cancels out of headerHeightDelta. Example: header 200, shrunk 80, inset 24 gives 224,
     * 104 and a delta of 120.
     */
    int headerHeight;
    DrawerStateManager stateManager;
    private int shrunkHeaderHeight;
    private int headerHeightDelta;
    /**
     * Set in onCreate and showStructure, written to the bundle in onSaveInstanceState and to
     * preferences in onStop, and replaced by the user's first structure in validateStructure when
     * no user owns it any more.
     */
    private String activeStructureKey = null;
    private Structure currentStructure;
    private MainHeaderFragment headerFragment;
    View deckBackground;
    View deckContainer;
    View blackBackground;
    private View drawerButton;
    /**
     * Static and read from resources at the start of onCreate; it sets the length of the open and
     * close animations and is passed to FragmentFactory and setAnimationBounds.
     */
    public static long headerTranslationDuration;
    /**
     * Set when a deck tap starts opening a zilla. While it is true, item taps, structure-name
     * taps, back presses on a zilla, zilla close requests and the help overlay in
     * onResumeFragments are ignored.
     */
    boolean isTransitioning = false;
    /**
     * The device whose zilla is open or opening. onStop saves it so a new onCreate can reopen it,
     * and both close paths set it to null.
     */
    private ProductKeyPair pendingProductKeyPair;
    /**
     * Installed on the drawer as the intercept-move listener while a help overlay may be up;
     * dismissHelp, showDrawerAfterZilla and closeZilla remove it again.
     */
    private OnInterceptMoveListener drawerListener = new DragStartListener(this);

    public MenuDrawer getMenuDrawer() {
        return this.menuDrawer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Resources resources = getResources();
        // Stored before any animation is built, since createOpenAnimation below and
        // FragmentFactory read it.
        headerTranslationDuration = resources.getInteger(R.integer.header_translation_duration);
        this.menuDrawer = DrawerConfigurator.createDrawer(this);
        this.menuDrawer.setContentView(R.layout.deck_main_layout);
        this.menuDrawer.setMenuView(R.layout.drawer_content);
        this.menuDrawer.setMenuDrawerListener(new MainDrawerListener(this));
        this.deckBackground = findViewById(R.id.deck_background);
        this.deckContainer = findViewById(R.id.deck_fragment_container);
        this.drawerButton = findViewById(R.id.drawer_button_icon);
        this.headerFragment = getHeaderFragment();
        // Built from savedState before syncDrawerState, restoreActiveKey and
        // getPendingProductKeyPair read from it.
        this.stateManager = new DrawerStateManager(this, this.menuDrawer, this.visibilityController, savedState);
        this.headerHeight = resources.getDimensionPixelSize(R.dimen.header_height) + ViewUtils.getStatusBarInsetHeight(this);
        this.shrunkHeaderHeight = resources.getDimensionPixelSize(R.dimen.shrunk_header_size) + ViewUtils.getStatusBarInsetHeight(this);
        this.headerHeightDelta = this.headerHeight - this.shrunkHeaderHeight;
        this.visibilityController.addViewToState(NavigationTarget.DECK, this.deckContainer);
        this.visibilityController.addViewToState(NavigationTarget.DIAMOND_ZILLA, findViewById(R.id.zilla_container));
        this.visibilityController.addViewToState(NavigationTarget.TOPAZ_ZILLA, findViewById(R.id.zilla_container));
        // Clears any service callback left on the shared Main instance.
        Main.instance.setServiceCallback((ServiceCallback) null);
        // With a translucent status bar the content would sit under the bar. A black view is added
        // there, starting fully transparent. The zilla, deck and deck background get a top margin,
        // and the header container grows by the bar height, with the header's own view set to the
        // same height.
        if (ViewUtils.isTranslucentStatusBar(this)) {
            this.blackBackground = ViewUtils.getOrCreateStatusBarView(this);
            this.blackBackground.setBackgroundColor(getResources().getColor(R.color.black));
            ViewHelper.setAlpha(this.blackBackground, 0.0f);
            View zillaView = findViewById(R.id.zilla_container);
            View headerContainer = findViewById(R.id.main_header_fragment_container);
            ViewUtils.addStatusBarTopMargin(this, zillaView);
            ViewUtils.addStatusBarTopMargin(this, this.deckContainer);
            ViewUtils.addStatusBarTopMargin(this, this.deckBackground);
            FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
            headerLayoutParams.height += ViewUtils.getStatusBarHeight(this);
            headerContainer.setLayoutParams(headerLayoutParams);
            View headerView = getHeaderFragment().getView();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.height = headerLayoutParams.height;
            headerView.setLayoutParams(layoutParams);
            ViewUtils.addStatusBarPaddingTop(this, findViewById(R.id.drawer_content_root));
        }
        // Without cached users nothing is restored here; onResume then starts LoginActivity.
        if (DataCache.hasUsers()) {
            syncDrawerState();
            this.activeStructureKey = restoreActiveKey(savedState);
            // restoreActiveKey can return a key that exists in the cache but is not in this user's
            // list; indexOf then gives -1, and Math.max turns it into 0 so the header still gets a
            // valid index.
            int structureIndex = Math.max(0, indexOf(getStructureKeys(), this.activeStructureKey));
            this.currentStructure = DataCache.getStructure(this.activeStructureKey);
            this.headerFragment.getArguments().putInt("current_structure_index", structureIndex);
            this.deckBackground.setBackgroundResource(R.drawable.deck_day_background);
            // Drawer and deck fragments come back with the activity under their tags, so they are
            // only added when missing; otherwise they would be added twice after recreation.
            if (getDrawerFragment() == null) {
                addFragment(R.id.drawer_content_root, StructureDrawerPanel.create(this.activeStructureKey), "drawer_fragment");
            }
            if (getDeckFragment() == null) {
                addFragment(R.id.deck_fragment_container, DeckFragment.newInstance(this.activeStructureKey), "deck_fragment");
            }
            // A zilla was restored with the activity. The deck jumps straight to its opened layout
            // and is hidden. Returning here skips the saved product so a second
            // zilla is not added.
            if (fragmentManager.findFragmentByTag("zilla") != null) {
                setHeaderOffset(this.shrunkHeaderHeight);
                createOpenAnimation(headerTranslationDuration).withDuration(0L).start();
                this.deckContainer.setVisibility(View.INVISIBLE);
                return;
            }
            // A device saved in preferences is reopened without animation: the deck takes its
            // opened layout at once, and the zilla starts from zero bounds with touch propagation
            // off.
            this.pendingProductKeyPair = getPendingProductKeyPair();
            if (this.pendingProductKeyPair != null) {
                String deviceKey = this.pendingProductKeyPair.getKey();
                DeviceType productType = this.pendingProductKeyPair.getProductType();
                setHeaderOffset(this.shrunkHeaderHeight);
                createOpenAnimation(headerTranslationDuration).withDuration(0L).start();
                showZilla(productType, deviceKey, 0, 0, 0, 0, false);
            }
        }
    }

    /**
     * Handles two optional extras in order: switching to a named structure, then forcing the
     * drawer open or shut without animation.
     */
    @Override
    public void onNewIntent(Intent data) {
        if (data.hasExtra("main_activity_show_structure")) {
            showStructure(data.getStringExtra("main_activity_show_structure"));
        }
        if (data.hasExtra("main_activity_set_drawer_state")) {
            boolean show = data.getBooleanExtra("main_activity_set_drawer_state", false);
            // In drawer states 0 and 1 only a request to show acts, and in states 4 and 8 only a
            // request to hide; any other state ignores the extra.
            switch (this.menuDrawer.getDrawerState()) {
                case 0:
                case 1:
                    if (show) {
                        this.menuDrawer.openMenu(false);
                        break;
                    }
                    break;
                case 4:
                case 8:
                    if (!show) {
                        this.menuDrawer.closeMenu(false);
                        break;
                    }
                    break;
            }
        }
        super.onNewIntent(data);
    }

    /**
     * Reads the structure keys of the signed-in user from DataCache, in the order the header's
     * structure index uses.
     */
    public String[] getStructureKeys() {
        return DataCache.getUser(Main.instance.getUserAccount().getUserId()).getStructureKeys();
    }

    /**
     * Applies the saved drawer preference without animation.
     */
    private void syncDrawerState() {
        if (isDrawerOpen()) {
            this.menuDrawer.openMenu(false);
        } else {
            this.menuDrawer.closeMenu(false);
        }
    }

    /**
     * Returns false while stateManager is not built yet.
     */
    private boolean isDrawerOpen() {
        return this.stateManager == null ? false : this.stateManager.isDrawerPreferred();
    }

    /**
     * Returns the device saved in preferences only if it can still be shown; otherwise it returns
     * null, which stops onCreate from reopening it.
     */
    private ProductKeyPair getPendingProductKeyPair() {
        if (this.stateManager != null) {
            String deviceKey = this.stateManager.getDeviceKey();
            DeviceType productType = this.stateManager.getProductType();
            if (deviceKey != null && productType != null) {
                switch (productType) {
                    case TOPAZ:
                        // For TOPAZ the check is on the saved structure name, not on the device
                        // key.
                        if (!DataCache.hasResourcesInStructure(this.stateManager.getStructureName())) {
                            return null;
                        }
                        break;
                    case DIAMOND:
                        Track track = DataCache.getTrackModel(deviceKey);
                        // Only reopen a thermostat that is known and not offline
                        if (!DataCache.hasDevice(productType, deviceKey) || !(track == null || track.isOnline())) {
                            return null;
                        }
                        break;
                    default:
                        if (!DataCache.hasDevice(productType, deviceKey)) {
                            return null;
                        }
                        break;
                }
                return new ProductKeyPair(productType, deviceKey);
            }
        }
        return null;
    }

    /**
     * A saved bundle wins over preferences. When the bundle exists but has no key, preferences are
     * not consulted, and any missing or unknown key falls back to the first structure. The user
     * must have at least one structure key.
     */
    private String restoreActiveKey(Bundle savedState) {
        String[] structureKeys = getStructureKeys();
        String restoredKey = null;
        if (savedState != null) {
            restoredKey = savedState.getString("structure_active_key");
        } else if (this.stateManager != null) {
            restoredKey = this.stateManager.getStructureName();
        }
        if (restoredKey == null || !DataCache.hasStructure(restoredKey)) {
            return structureKeys[0];
        }
        return restoredKey;
    }

    /**
     * Linear search using each element's equals, so elements must be non-null; a null or absent
     * key gives -1.
     */
    private static <T> int indexOf(T[] items, T key) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * commit() only schedules the transaction, so the fragment is attached later, not when this
     * returns.
     */
    private void addFragment(int container, Fragment newFragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(container, newFragment, tag);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putString("structure_active_key", this.activeStructureKey);
        // DrawerStateManager writes its own part to the same bundle it is later rebuilt from in
        // onCreate.
        this.stateManager.saveState(savedState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DataCache.hasUsers()) {
            // The active structure or the open zilla may have been removed while the activity was
            // paused, so both are checked against the cache again.
            validateStructure();
            refreshCurrentZilla();
        } else {
            LoginActivity.launch(this);
        }
        getHeaderFragment().setStructureClickable(true);
        // Both extras are one-shot and are removed so the next resume does not repeat them;
        // closeZilla sets drawer_animate_close on tablets so the drawer shuts here with animation.
        boolean showDrawer = getIntent().getBooleanExtra("drawer_setting", false);
        boolean animateClose = getIntent().getBooleanExtra("drawer_animate_close", false);
        getIntent().removeExtra("drawer_setting");
        getIntent().removeExtra("drawer_animate_close");
        if (showDrawer) {
            this.menuDrawer.openMenu(false);
        } else if (animateClose) {
            this.menuDrawer.animateCloseMenu();
        }
        // Goes back to the DECK target only when nothing covers the deck; otherwise the current
        // target is applied again.
        if (shouldShowDeck()) {
            this.stateManager.setState(NavigationTarget.DECK);
        } else {
            this.stateManager.reapplyState();
        }
    }

    /**
     * True only when no zilla exists, the structure selector dialog is absent, and the drawer is
     * in state 0.
     */
    private boolean shouldShowDeck() {
        return (isZillaShowing() || isStructureSelectorShowing() || this.menuDrawer.getDrawerState() != 0) ? false : true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // With the drawer in state 0 and no transition running, an open zilla gets its help
        // overlay again after the fragments resume.
        if (this.menuDrawer.getDrawerState() == 0 && !this.isTransitioning) {
            AnimatedFragment zilla = getZillaFragment();
            if (zilla != null) {
                showDrawerHelp(zilla.getDeviceType(), zilla.getKey());
            }
        }
    }

    /**
     * If no user owns the active structure any more, switches to the user's first structure. The
     * key and structure are then assigned directly as well, so they are updated even when
     * showStructure finds no match for the key.
     */
    private void validateStructure() {
        if (!DataCache.isStructureOfAnyUser(this.activeStructureKey)) {
            showStructureAt(0);
            this.activeStructureKey = DataCache.getUser(AccountPrefs.getUserId()).getStructureKeys()[0];
            this.currentStructure = DataCache.getStructure(this.activeStructureKey);
        }
    }

    /**
     * A ProtectHomeFragment is keyed by structure and closes when that structure loads with no
     * protects; if it fails to load, the zilla stays. Other zillas close when their device is in
     * no structure.
     */
    private void refreshCurrentZilla() {
        AnimatedFragment zilla = getZillaFragment();
        if (zilla == null) {
            return;
        }
        if (zilla instanceof ProtectHomeFragment) {
            Structure structure = Structure.load(zilla.getKey());
            if (structure != null && structure.getProtects().size() <= 0) {
                closeZilla(zilla);
                return;
            }
            return;
        }
        if (!DataCache.isDeviceInAnyStructure(zilla.getDeviceType(), zilla.getKey())) {
            closeZilla(zilla);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataCache.addUserListener(this);
        DataCache.addStructureListener(this);
        getStateManager().addListener(this);
        if (getZillaFragment() == null) {
            // The Home screen is tracked only when no zilla is open at start.
            AnalyticsTracker.getInstance().trackScreen("Home");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.removeStructureListener(this);
        DataCache.removeUserListener(this);
        // Saves the active structure, the pending device and whether the menu is visible to
        // preferences; onCreate reads these through DrawerStateManager when there is no saved
        // bundle.
        this.stateManager.setStructureName(this.activeStructureKey).setProductKeyPair(this.pendingProductKeyPair).setDrawerPreferred(this.menuDrawer.isMenuVisible()).saveToPreferences((Context) this);
        getStateManager().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the focus manager from the state manager before its views are cleared, so
        // neither keeps views of the destroyed activity.
        this.stateManager.setFocusManager(null);
        this.visibilityController.clearViews();
    }

    final SettingsDrawerFragment getDrawerFragment() {
        return (SettingsDrawerFragment) getSupportFragmentManager().findFragmentByTag("drawer_fragment");
    }

    private DeckFragment getDeckFragment() {
        return (DeckFragment) getSupportFragmentManager().findFragmentByTag("deck_fragment");
    }

    private MainHeaderFragment getHeaderFragment() {
        return (MainHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.main_header_fragment);
    }

    private AnimatedFragment getZillaFragment() {
        return (AnimatedFragment) getSupportFragmentManager().findFragmentByTag("zilla");
    }

    private StructureSwitcherFragment getStructureSelector() {
        return (StructureSwitcherFragment) getSupportFragmentManager().findFragmentByTag("structure_selector");
    }

    @Override
    public void onAwayModeChanged(boolean away) {
        // Sends a request only when the wanted state differs from the cached structure. The update
        // is scheduled under the name home_away.
        if (DataCache.getStructure(this.activeStructureKey).isAway() != away) {
            NestService service = Main.instance.getNestService();
            ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
            builder.setAway(this.activeStructureKey, away);
            service.scheduleRequest("home_away", builder.getPendingUpdates());
        }
    }

    private boolean isStructureSelectorShowing() {
        StructureSwitcherFragment selector = getStructureSelector();
        // The selector counts as showing only while its fragment exists and has a dialog.
        return (selector == null || selector.getDialog() == null) ? false : true;
    }

    private boolean isZillaShowing() {
        return getZillaFragment() != null;
    }

    @Override
    public void onStructureNameClicked() {
        // Ignored while a zilla, the selector or a transition is active.
        if (!isZillaShowing() && !isStructureSelectorShowing() && !this.isTransitioning) {
            showStructureSelector();
        }
    }

    private void showStructureSelector() {
        // The tag check stops a second selector being added. The weather animation paused here is
        // resumed in onDismiss, which also sets the state back to DECK.
        if (getStructureSelector() == null) {
            StructureSwitcherFragment selector = (StructureSwitcherFragment) Fragment.instantiate(this, StructureSwitcherFragment.class.getCanonicalName());
            selector.setStyle(0, R.style.Theme_DialogFragment_Transparent);
            selector.show(getSupportFragmentManager(), "structure_selector");
            this.headerFragment.pauseWeatherAnimation();
            this.stateManager.setState(NavigationTarget.STRUCTURE_SELECT);
        }
    }

    @Override
    public void onBackClicked() {
        AnimatedFragment activeZilla = getZillaFragment();
        if (activeZilla != null) {
            activeZilla.dismiss();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // No header visibility change is acted on here.
    }

    @Override
    public void onAnimationRequested(AnimatedFragment fragment) {
        if (!this.isTransitioning && DataCache.hasUsers()) {
            showDrawerAfterZilla(fragment);
        }
    }

    @Override
    public void onAddProtect() {
        TopazPairingActivity.launch(this, this.activeStructureKey);
    }

    @Override
    public void onAddThermostat() {
        DiamondPairingActivity.start(this, this.activeStructureKey);
    }

    /**
     * Both deck views get the same top margin so the background stays lined up with the deck
     * content.
     */
    void setHeaderOffset(int offset) {
        setTopMargin(this.deckBackground, offset);
        setTopMargin(this.deckContainer, offset);
    }

    private static void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The top margin then pushes the view down by the offset.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = margin;
        // The params are changed in place, so a new layout pass has to be requested.
        view.requestLayout();
    }

    /**
     * Moves both deck views to the same translationY in parallel. With the margin at
     * shrunkHeaderHeight, offset 0 puts the deck under the shrunk header, and headerHeightDelta
     * puts it under the full header (104 + 120 = 224 in the earlier example).
     */
    private BaseAnimator createTranslationAnimator(int offset) {
        AnimatorSetBase animation = AnimatorSetBase.create();
        animation.play(PropertyAnimator.create(this.deckBackground, "translationY", offset)).with(PropertyAnimator.create(this.deckContainer, "translationY", offset));
        return animation;
    }

    /**
     * Only 0 and 1 are passed: 0 fades the deck from 1 to 0, and 1 fades it from 0 to 1.
     */
    private BaseAnimator createAlphaAnimator(int offset) {
        return PropertyAnimator.create(this.deckContainer, "alpha", 1.0f - offset, offset);
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onItemSelected(DeckItem item) {
        // Taps are ignored during a transition or while a zilla is open; an offline thermostat
        // shows an alert instead of opening.
        if (this.isTransitioning || getZillaFragment() != null) {
            return;
        }
        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Structure", "SelectDevice"));
        if (item.getType() == DeviceType.DIAMOND) {
            Track track = DataCache.getTrackModel(item.getDeviceId());
            if (track != null && !track.isOnline()) {
                createOfflineAlert(item.getDeviceId()).show(getSupportFragmentManager(), "offline_dialog");
                return;
            }
        }
        // Set before openDeckItem so a second tap in the meantime is ignored; openDeckItem clears
        // it again if it only scrolls.
        this.isTransitioning = true;
        openDeckItem(item);
    }

    private NestAlert createOfflineAlert(String thermostatId) {
        // The alert is built with the selection codes 101 and 100 that onAlertSelected checks, and
        // the thermostat id stored in its arguments marks it as the offline alert there.
        NestAlert alert = AlertFactory.thermostatDisconnectedAlert(this, thermostatId, 101, 100);
        alert.getArguments().putString("offline_thermostat_id", thermostatId);
        return alert;
    }

    /**
     * Adds the zilla and puts the device's settings drawer in place of the drawer content in a
     * single transaction, so both change together. x, y, width and height are the screen bounds
     * the zilla animates from; onCreate passes zeros when restoring.
     */
    private void showZilla(DeviceType deviceType, String key, int x, int y, int width, int height, boolean propagateTouchEvents) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AnimatedFragment fragment = FragmentFactory.create(deviceType, key, x, y, width, height, getOrientation(), headerTranslationDuration, propagateTouchEvents);
        SettingsDrawerFragment drawerFragment = FragmentFactory.getDrawer(deviceType, key);
        transaction.add(R.id.zilla_container, fragment, "zilla");
        transaction.replace(R.id.drawer_content_root, drawerFragment, "drawer_fragment");
        transaction.commit();
        this.handler.post(new ZillaSelectRunnable(this, deviceType));
    }

    private void openDeckItem(DeckItem item) {
        Rect iconLocation = new Rect();
        DeviceType deviceType = item.getType();
        String deviceKey = item.getDeviceId();
        // The icon bounds are read before any scrolling.
        item.getIconBoundsOnScreen(iconLocation);
        // If scrolling was needed, nothing opens and the transition flag is cleared.
        if (getDeckFragment().getDeckView().scrollItemIntoView(item)) {
            this.isTransitioning = false;
        } else {
            if (OverlayHelper.shouldShowOverlay(getHelpTypeFor(deviceType))) {
                this.menuDrawer.setOnInterceptMoveEventListener(this.drawerListener);
            }
            // Moving the margin to the shrunk height while adding headerHeightDelta as translation
            // leaves the deck where it was on screen (104 + 120 = 224). The open animation then
            // moves the translation to 0.
            setHeaderOffset(this.shrunkHeaderHeight);
            ViewHelper.setTranslationY(this.deckBackground, this.headerHeightDelta);
            ViewHelper.setTranslationY(this.deckContainer, this.headerHeightDelta);
            showZilla(deviceType, deviceKey, iconLocation.left, iconLocation.top, iconLocation.width(), iconLocation.height(), true);
            this.pendingProductKeyPair = new ProductKeyPair(deviceType, deviceKey);
        }
    }

    private void showDrawerAfterZilla(AnimatedFragment zilla) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.drawer_content_root, StructureDrawerPanel.create(this.activeStructureKey), "drawer_fragment");
        // commitAllowingStateLoss lets the drawer swap go through even after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
        dismissHelpWindows();
        this.menuDrawer.setOnInterceptMoveEventListener(null);
        String zillaKey = zilla.getKey();
        Rect reverseLocation = new Rect();
        DeckItem zillaItem = (DeckItem) getDeckFragment().findItemView(zillaKey);
        if (zillaItem != null) {
            zillaItem.getIconBoundsOnScreen(reverseLocation);
        } else {
            // No deck item to return to: animate towards a thermostat-sized box in the deck's center
            int deckCenterX = this.deckBackground.getWidth() >> 1;
            int deckCenterY = this.deckBackground.getHeight() >> 1;
            int width = getResources().getDimensionPixelSize(R.dimen.thermostat_width);
            int height = getResources().getDimensionPixelSize(R.dimen.thermostat_height);
            reverseLocation.left = deckCenterX - (width >> 1);
            reverseLocation.top = deckCenterY - (height >> 1);
            reverseLocation.right = reverseLocation.left + width;
            reverseLocation.bottom = reverseLocation.top + height;
        }
        // The target is moved down by headerHeightDelta because the close animation moves the deck
        // down by that amount while the zilla shrinks into it.
        reverseLocation.offset(0, this.headerHeightDelta);
        zilla.setAnimationBounds(reverseLocation.left, reverseLocation.top, reverseLocation.width(), reverseLocation.height(), getOrientation(), headerTranslationDuration, true);
        AnimatorSetBase animation = AnimatorSetBase.create();
        BaseAnimator zillaAnimator = zilla.createExitAnimator();
        zillaAnimator.addListener(new DeckTransitionListener(this, zillaItem, zilla));
        registerAnimator(animation);
        // The zilla's exit and the deck's return play together; MainStateAdapter listens for the
        // end of the combined animation.
        animation.playTogether(zillaAnimator, createCloseAnimation(headerTranslationDuration));
        animation.addListener(new MainStateAdapter(this));
        animation.start();
        this.pendingProductKeyPair = null;
        AnalyticsTracker.getInstance().trackScreen("Home");
    }

    /**
     * Closes without an exit animation; a null zilla is allowed, as showStructure may pass one,
     * and then only the drawer and deck are reset.
     */
    private void closeZilla(AnimatedFragment zilla) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (zilla != null) {
            transaction.remove(zilla);
        }
        dismissHelpWindows();
        this.menuDrawer.setOnInterceptMoveEventListener(null);
        transaction.replace(R.id.drawer_content_root, StructureDrawerPanel.create(this.activeStructureKey), "drawer_fragment");
        transaction.commitAllowingStateLoss();
        // On tablets the drawer close is left to the next onResume, which animates it; on phones
        // it closes at once.
        if (DrawerStateManager.isTablet((Context) this)) {
            getIntent().putExtra("drawer_animate_close", true);
        } else {
            this.menuDrawer.closeMenu(false);
        }
        this.pendingProductKeyPair = null;
        // A zero duration makes the deck jump straight back under the full header;
        // DeckRevealListener is added to this animation.
        BaseAnimator closeAnimation = createCloseAnimation(0L);
        closeAnimation.addListener(new DeckRevealListener(this));
        closeAnimation.start();
        AnalyticsTracker.getInstance().trackScreen("Home");
    }

    /**
     * The deck moves up to translation 0 while the header shrinks, and the deck fades out in half
     * the time. Example: 400 ms gives a 200 ms fade.
     */
    private BaseAnimator createOpenAnimation(long duration) {
        AnimatorSetBase animation = AnimatorSetBase.create();
        BaseAnimator translationAnimator = createTranslationAnimator(0).withDuration(duration);
        BaseAnimator alphaAnimator = createAlphaAnimator(0).withDuration(duration / 2L);
        animation.playTogether(translationAnimator, this.headerFragment.createShrinkAnimator().withDuration(duration), alphaAnimator);
        animation.addListener(new ViewAnimationListener(this.deckBackground, this.deckContainer));
        return animation;
    }

    /**
     * The deck moves down by headerHeightDelta while the header expands. The fade-in starts
     * halfway and lasts half the time: for 400 ms it runs from 200 to 400 ms. With 0 everything
     * jumps.
     */
    private BaseAnimator createCloseAnimation(long duration) {
        AnimatorSetBase animation = AnimatorSetBase.create();
        BaseAnimator translationAnimator = createTranslationAnimator(this.headerHeightDelta).withDuration(duration);
        BaseAnimator alphaAnimator = createAlphaAnimator(1).withDuration(duration / 2L);
        BaseAnimator headerAnimator = this.headerFragment.createExpandAnimator().withDuration(duration);
        alphaAnimator.setStartDelay(duration / 2L);
        animation.playTogether(translationAnimator, alphaAnimator, headerAnimator);
        animation.addListener(new ViewAnimationListener(this.deckBackground, this.deckContainer));
        return animation;
    }

    @Override
    public void onBackPressed() {
        // In states 4 and 8 back closes the drawer with animation. Otherwise an open zilla is
        // dismissed, unless a transition is running; back is consumed either way and only leaves
        // the activity when no zilla exists.
        switch (this.menuDrawer.getDrawerState()) {
            case 4:
            case 8:
                this.menuDrawer.closeMenu(true);
                return;
            default:
                AnimatedFragment activeZilla = getZillaFragment();
                if (activeZilla != null) {
                    if (!this.isTransitioning) {
                        activeZilla.dismiss();
                        return;
                    }
                    return;
                }
                super.onBackPressed();
                return;
        }
    }

    @Override
    public void onAccountPressed() {
        // Opens account settings with the fragment class to show and the signed-in user's id as
        // the settings key.
        Intent intent = new Intent(this, AccountSettingsActivity.class);
        intent.putExtra("fragment_class", AccountSettingsFragment2.class.getName());
        intent.putExtra("settings_key", Main.instance.getUserAccount().getUserId());
        startActivity(intent);
    }

    @Override
    public void onMessagePressed() {
        startActivity(MessagesActivity.createIntent(this));
    }

    @Override
    public void onDrawerButtonClicked(View v) {
        // States 4 and 8 close the drawer; any other state opens it, both with animation.
        switch (this.menuDrawer.getDrawerState()) {
            case 4:
            case 8:
                this.menuDrawer.closeMenu(true);
                return;
            default:
                this.menuDrawer.openMenu(true);
                return;
        }
    }

    /**
     * Expects a zilla fragment to be present. The deck icon is hidden so only the
     * zilla's copy is seen while it grows.
     */
    @Override
    public void queueCommittable(BaseAnimator transitionAnimation) {
        AnimatedFragment fragment = getZillaFragment();
        DeviceType deviceType = fragment.getDeviceType();
        String key = fragment.getKey();
        View locationView = getDeckFragment().findItemView(key);
        if (locationView != null) {
            locationView.setVisibility(View.INVISIBLE);
        }
        // The header and deck open animation gets MainStateAdapter and ContentHideListener. The
        // zilla transition gets DelayedAlertListener with the device type and key, and both are
        // started as one set.
        BaseAnimator headerAnimation = createOpenAnimation(headerTranslationDuration);
        AnimatorSetBase complexAnimation = AnimatorSetBase.create();
        headerAnimation.addListener(new MainStateAdapter(this));
        headerAnimation.addListener(new ContentHideListener(this));
        transitionAnimation.addListener(new DelayedAlertListener(this, deviceType, key));
        registerAnimator(transitionAnimation);
        complexAnimation.playTogether(transitionAnimation, headerAnimation);
        complexAnimation.start();
    }

    @Override
    public void onFragmentRemoved(Fragment fragment) {
        // A removed AnimatedFragment is dismissed through its own dismiss call.
        if (fragment instanceof AnimatedFragment) {
            ((AnimatedFragment) fragment).dismiss();
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int selection) {
        // Only alerts that carry offline_thermostat_id are handled. Selection 100 just dismisses
        // it; 101 attaches SettingsDismissListener with the thermostat id before dismissing, so
        // its work runs on dismiss.
        String thermostatId = alert.getArguments().getString("offline_thermostat_id");
        if (!TextUtils.isEmpty(thermostatId)) {
            switch (selection) {
                case 100:
                    alert.dismiss();
                    return;
                case 101:
                    alert.setOnDismissListener(new SettingsDismissListener(this, thermostatId));
                    alert.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Changes to other structures are ignored.
        if (structure.getKey().equals(this.activeStructureKey)) {
            validateStructure();
            refreshCurrentZilla();
        }
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        // The user's structure list may have changed, so the active key is checked again.
        validateStructure();
    }

    private void showStructureAt(int position) {
        // The position must be inside the user's structure key array.
        showStructure(DataCache.getUser(AccountPrefs.getUserId()).getStructureKeys()[position]);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Counterpart of showStructureSelector: resumes the weather animation it paused and
        // returns the state to DECK.
        this.headerFragment.resumeWeatherAnimation();
        this.stateManager.setState(NavigationTarget.DECK);
    }

    @Override
    public void onTargetTapped() {
        dismissHelpWindows();
        // The drawer opens only after the overlay fade duration, once the help overlay has faded
        // out.
        this.menuDrawer.postDelayed(new DrawerOpenRunnable(this), getResources().getInteger(R.integer.overlay_fade_duration));
    }

    @Override
    public void onPopupTapped() {
        dismissHelpWindows();
    }

    void showDrawerHelp(DeviceType deviceType, String productKey) {
        // Only device types with an overlay key, and only when OverlayHelper allows it, get help.
        // The drag listener is installed even when an overlay with that name is already present,
        // and only a missing one is shown, anchored to the drawer button.
        OverlayKey overlayKey = getHelpTypeFor(deviceType);
        if (overlayKey != null && OverlayHelper.shouldShowOverlay(overlayKey)) {
            this.menuDrawer.setOnInterceptMoveEventListener(this.drawerListener);
            if (getSupportFragmentManager().findFragmentByTag(overlayKey.getName()) != null) {
                new StringBuilder().append(overlayKey.name()).append(" already shown.");
            } else {
                OverlayHelper.showOverlay(this, R.id.drawer_button_icon, getHelpLayout(overlayKey, productKey), R.id.home_activity_container, overlayKey);
            }
        }
    }

    /**
     * Only DIAMOND and TOPAZ have help overlays; other types return null.
     */
    private OverlayKey getHelpTypeFor(DeviceType deviceType) {
        switch (deviceType) {
            case DIAMOND:
                return OverlayKey.THERMOSTAT_CONTROLS;
            case TOPAZ:
                return OverlayKey.PROTECT_CONTROLS;
            default:
                return null;
        }
    }

    private void dismissHelp(OverlayKey key) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String name = key.getName();
        if (fragmentManager.findFragmentByTag(name) != null) {
            try {
                // The overlay's own entry is popped too.
                // After onSaveInstanceState this throws IllegalStateException, which is caught.
                fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                new StringBuilder("Attempted to dismiss ").append(key.name()).append(" after onSaveInstanceState()");
            }
        }
        // The drag listener is removed whether or not an overlay was found.
        this.menuDrawer.setOnInterceptMoveEventListener(null);
    }

    /**
     * A thermostat that loads and has a fan gets the full help layout; otherwise the no-fan
     * layout. Unknown keys give 0.
     */
    private int getHelpLayout(OverlayKey key, String productKey) {
        switch (key) {
            case THERMOSTAT_CONTROLS:
                DeviceData thermostat = DeviceData.load(productKey);
                return (thermostat != null && thermostat.hasFan()) ? R.layout.window_drawer_help : R.layout.window_drawer_help_no_fan;
            case PROTECT_CONTROLS:
                return R.layout.window_drawer_protect_help;
            default:
                return 0;
        }
    }

    /**
     * Both kinds are dismissed because the caller does not know which overlay is up.
     */
    private void dismissHelpWindows() {
        dismissHelp(OverlayKey.PROTECT_CONTROLS);
        dismissHelp(OverlayKey.THERMOSTAT_CONTROLS);
    }

    private void showStructure(String structureKey) {
        // Keys outside the user's list give -1 and are ignored.
        int index = Arrays.asList(UserItem.load(AccountPrefs.getUserId()).getStructureKeys()).indexOf(structureKey);
        if (index >= 0) {
            // The key is set before closeZilla because closeZilla builds the structure drawer from
            // activeStructureKey.
            this.activeStructureKey = structureKey;
            this.currentStructure = Structure.load(structureKey);
            closeZilla(getZillaFragment());
            getDeckFragment().selectStructure(this.currentStructure);
            this.headerFragment.selectStructure(index);
            this.stateManager.setState(NavigationTarget.DECK);
        }
    }

    @Override
    public void onStructureSelected(int index) {
        showStructureAt(index);
    }

    public DrawerStateManager getStateManager() {
        return this.stateManager;
    }

    public AccessibilityFocusManager getVisibilityController() {
        return this.visibilityController;
    }

    @Override
    public void onStateChanged(NavigationTarget newTarget) {
        // The three drawer targets turn off accessibility for the content under the drawer. The
        // zilla and deck targets turn it back on and reword the drawer button's description for
        // the current view.
        switch (newTarget) {
            case TOPAZ_DRAWER:
                AccessibilityFocusManager.disableAccessibility(findViewById(R.id.root), true);
                return;
            case DECK_DRAWER:
                AccessibilityFocusManager.disableAccessibility(findViewById(R.id.deck_root), true);
                return;
            case DIAMOND_DRAWER:
                AccessibilityFocusManager.disableAccessibility(findViewById(R.id.thermozilla_root), true);
                return;
            case TOPAZ_ZILLA:
                AccessibilityFocusManager.enableAccessibility(findViewById(R.id.root), true);
                this.drawerButton.setContentDescription(getString(R.string.ax_zilla_protect_settings_btn));
                return;
            case DIAMOND_ZILLA:
                String nestName;
                AccessibilityFocusManager.enableAccessibility(findViewById(R.id.thermozilla_root), true);
                ThermostatInfo info = getThermostatForDiamond();
                if (info != null) {
                    nestName = info.getDisplayName(this);
                } else {
                    // Falls back to the short thermostat name when no DIAMOND zilla is open.
                    nestName = getString(R.string.magma_product_name_thermostat_short);
                }
                this.drawerButton.setContentDescription(TemplateFormatter.fromResource(getResources(), R.string.ax_thermozilla_settings_btn).withResourceKey(R.string.p_ax_thermozilla_settings_btn_thermostat_name, nestName).toString());
                return;
            case DECK:
                AccessibilityFocusManager.enableAccessibility(findViewById(R.id.deck_root), true);
                this.drawerButton.setContentDescription(TemplateFormatter.fromResource(getResources(), R.string.ax_deck_settings_structure_btn).withResourceKey(R.string.p_ax_deck_settings_structure_btn_structure_name, this.currentStructure.getName(getResources())).toString());
                return;
            default:
                return;
        }
    }

    @Override
    public void onDrawerVisibilityChanged(boolean drawerShowing) {
        // While the drawer shows, the button describes closing it, naming the structure, and right
        // focus moves to the account icon. When hidden, 0 removes that focus target.
        if (drawerShowing) {
            if (this.drawerButton != null) {
                this.drawerButton.setContentDescription(TemplateFormatter.fromResource(getResources(), R.string.ax_settings_drawer_close_btn).withResourceKey(R.string.p_ax_settings_drawer_close_btn_name, this.currentStructure.getName(getResources())).toString());
                this.drawerButton.setNextFocusRightId(R.id.drawer_header_icon_account);
            }
        } else if (this.drawerButton != null) {
            this.drawerButton.setNextFocusRightId(0);
        }
    }

    private ThermostatInfo getThermostatForDiamond() {
        AnimatedFragment activeZilla = getZillaFragment();
        // Returns null unless the open zilla is a DIAMOND; otherwise it looks up its thermostat in
        // the cache.
        return (activeZilla == null || activeZilla.getDeviceType() != DeviceType.DIAMOND) ? null : DataCache.getDiamond(activeZilla.getKey());
    }
}
