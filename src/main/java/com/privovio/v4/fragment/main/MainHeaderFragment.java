/*
 * Drives the top header of the main screen: the current structure's name, chevron and background,
 * the home/away button, the temperature text, the unread-message marker, a full-width weather
 * animation view and the house image. The chosen structure is kept as an index in the arguments
 * bundle and resolved through DataCache into the shared `structure` field, which every update
 * method reads, so it must be set before `updateHeader`, `updateHomeAwayButton` or
 * `fetchWeatherData` run. `currentWeather` holds the last shown weather and decides whether a new
 * weather view is built. Data changes arrive through the listener callbacks registered in
 * `onStart` and dropped in `onStop`. The host builds shrink and expand animator sets from here to
 * move the house image between its full and shrunken poses.
 */
package com.privovio.v4.fragment.main;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceUpdateListener;
import com.privovio.v4.data.account.SensorListener;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.data.cloud.state.HomeAwayState;
import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.clientupgrade.MessageUtils;
import com.privovio.v4.utils.NavigationTarget;
import com.privovio.v4.utils.StatusLabels;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.WeatherViewBinder;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.ClipFrameLayout;
import com.privovio.v4.widget.UnreadMarkerUpdater;
import com.privovio.v4.widget.UnreadMessageMarker;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.weather.BaseWeatherView;
import com.privovio.v4.widget.weather.WeatherViewFactory;

/**
 * Implements four DataCache listener interfaces and the alert listener, so it is called back on
 * structure, thermostat, device, message-center and alert events while registered.
 */
public class MainHeaderFragment extends BaseFragment implements ThermostatListener, SensorListener, AccountListener, DeviceUpdateListener, AlertClickListener
{

    /**
     * Key of the structure index in the arguments bundle; an absent key reads as 0, the first
     * structure.
     */
    private static final String EXTRA_STRUCTURE_INDEX = "current_structure_index";
    /**
     * Pixel sizes and the device count are read once in `onCreate` and used by `getHouseX` and
     * `layoutHouseImage`.
     */
    private int deckIconWidth;
    private int deckEntryPaddingLeft;
    private int deckEntryPaddingRight;
    private int appHouseWidth;
    /**
     * Header height when shrunk, including the status bar inset, set in `readDimensions`.
     */
    int shrunkHeaderHeight;
    private int deckControlWidth;
    int unreadCount;
    private int headerDeviceLayoutCount;
    Structure structure;
    /**
     * Set in `onPause` and cleared in `onResume`; while true, newly attached weather views do not
     * start their animations.
     */
    boolean isPaused = false;
    PropertyAnimator houseAnimator;
    boolean isSwitching = false;
    /**
     * Posts the weather crossfade runnables; `onStop` removes everything still queued on it.
     */
    Handler handler = new Handler();
    ImageView houseImage;
    ClipFrameLayout headerLayout;
    ImageView homeImage;
    ViewSwitcher drawerButtonIcon;
    Button homeAwaySelector;
    BaseWeatherView weatherView;
    private UserItem structureList;
    TextView temperatureText;
    private TextView welcomeText;
    View structureContainer;
    private View structureInfoContainer;
    private TextView structureName;
    ImageView structureChevron;
    UnreadMessageMarker unreadMarker;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Animation keepFadeAnimation;
    /**
     * Last weather shown; null until the first `onResume` with users, which forces a weather view
     * to be built that time.
     */
    private WeatherData currentWeather;
    /**
     * One instance for the fragment's life, so the register call in `onStart` and the unregister
     * call in `onStop` refer to the same listener.
     */
    private WeatherListener weatherListener = new WeatherListener(this);

    public MainHeaderFragment()
    {
        super();
        // Installs an empty bundle so `getArguments()` is never null; `getCurrentStructure` and
        // `selectStructure` read and write the structure index in it.
        setArguments(new Bundle());
    }

    private void readDimensions()
    {
        // Dimensions are rounded to whole pixels so the integer layout arithmetic below stays
        // exact.
        Resources r = getResources();

        deckIconWidth = Math.round(r.getDimension(R.dimen.deck_icon_width));
        appHouseWidth = Math.round(r.getDimension(R.dimen.app_house_width));
        deckControlWidth = Math.round(r.getDimension(R.dimen.deck_control_width));
        deckEntryPaddingLeft = Math.round(r.getDimension(R.dimen.deck_entry_padding_left));
        deckEntryPaddingRight = Math.round(r.getDimension(R.dimen.deck_entry_padding_right));
        // Number of device slots in the header deck; `getHouseX` multiplies it by the control
        // width to get the deck's total width.
        headerDeviceLayoutCount = r.getInteger(R.integer.header_device_layout_count);

        // Adds the status bar inset so the shrunk height covers the area under a translucent
        // status bar.
        shrunkHeaderHeight = r.getDimensionPixelSize(R.dimen.shrunk_header_size) + ViewUtils.getStatusBarInsetHeight(getActivity());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs a context, which `onCreate` already has, and must run before `getHouseX` or
        // `layoutHouseImage` use these values.
        readDimensions();
    }

    private Structure getCurrentStructure()
    {
        final Bundle extras = getArguments();

        // Reads the stored index, 0 when nothing has been stored yet.
        int structureIndex = extras.getInt(EXTRA_STRUCTURE_INDEX);
        UserItem user = DataCache.getUser(Main.instance.getUserAccount().getUserId());
        // Structure ids of the signed-in user; this method expects at least one id to be present.
        String[] dxIds = user.toArray();

        // A stale index past the end, e.g. 3 after the user drops to 2 structures, falls back to
        // the first structure instead of overrunning the array.
        if (structureIndex >= dxIds.length)
        {
            structureIndex = 0;
        }
        return DataCache.getStructure(dxIds[structureIndex]);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared first so any weather view attached below starts its animations.
        isPaused = false;
        // Without cached users there is no structure to show, so the header is left as it was.
        if (DataCache.hasUsers())
        {


            // structure needs setting before updateHeader() is called
            structure = getCurrentStructure();
            // `fetchWeatherData` depends on `structure` and `isEmptyState`, so it must follow the
            // assignment above.
            WeatherData newData = fetchWeatherData();

            updateUnreadMarker();
            updateHomeAwayButton();
            updateHeader();

            /*
            Unless something has changed in the weather data, do not create a new
            weather view as a means of refresh.
             */
            if (currentWeather == null ||
                    currentWeather.getCondition() != newData.getCondition() ||
                    currentWeather.isValid() != newData.isValid())
            {

                BaseWeatherView weatherView = WeatherViewFactory.createWeatherView(getActivity(), newData);
                weatherView.refresh();
                attachWeatherView(weatherView);
            }
            else
            {
                this.weatherView.startAnimations();
            }

            updateTemperature(newData);

            // When the weather id differs from the previous one, the weather listener is
            // registered again; on the first resume `currentWeather` is null, so this is skipped.
            if (currentWeather != null && !TextUtils.equals(newData.getId(), this.currentWeather.getId()))
            {
                this.weatherListener.register(getActivity());
            }
            // Updated last so the comparisons above see the previous weather.
            currentWeather = newData;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Set before saving state so any view attached while paused does not start animating.
        isPaused = true;

        if (weatherView != null)
        {
            // Stops the weather view's drawing and keeps its state for `resumeWeatherAnimation` or
            // a later restart.
            weatherView.saveState();
        }
    }

    private void updateUnreadMarker()
    {
        // The count is kept in a field and also pushed to the marker view.
        unreadCount = MessageUtils.getMessageCenter().getUnreadCount();
        UnreadMarkerUpdater.updateCount(unreadMarker, unreadCount);
    }

    private int getHouseX()
    {
        int screenWidth = Math.round(getResources()
                .getDisplayMetrics().widthPixels);
        // Left edge of the house in the full header: center the deck on screen, step in by the
        // entry padding, then center the house inside the icon slot. E.g. width 1080, control 300
        // × 3 = 900 gives 90, plus padding 10 plus (120 − 100) / 2 = 10, so 110.
        return ((screenWidth - (deckControlWidth * headerDeviceLayoutCount)) / 2) + deckEntryPaddingLeft + ((deckIconWidth - appHouseWidth) / 2);
    }

    private int getOobHouseX()
    {

        Resources res = getResources();
        // Size of the OOB deck
        int deckWidth = Math.round(res.getDimension(R.dimen.oob_deck_width));
        int screenWidth = Math.round(res.getDisplayMetrics().widthPixels);
        // Centers the deck of the empty state on screen; e.g. 1080 wide with a 600 deck gives 240.
        return (screenWidth - deckWidth) / 2;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (weatherView != null)
        {
            // Frees the weather view's tile resources once its hierarchy is gone; the view field
            // is replaced when the view is recreated.
            weatherView.releaseTiles();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        headerLayout = (ClipFrameLayout) inflater.inflate(R.layout.main_header_layout,
                container, false);

        homeAwaySelector = (Button) headerLayout.findViewById(R.id.home_away_selector);
        houseImage = (ImageView) headerLayout.findViewById(R.id.structure_img);
        homeImage = (ImageView) headerLayout.findViewById(R.id.header_home_img);
        weatherView = (BaseWeatherView) headerLayout.findViewById(R.id.current_weather);
        structureName = (TextView) headerLayout.findViewById(R.id.structure_name);
        temperatureText = (TextView) headerLayout.findViewById(R.id.current_temperature_text);
        structureChevron = (ImageView) headerLayout.findViewById(R.id.structure_chevron);
        welcomeText = (TextView) headerLayout.findViewById(R.id.oob_welcome_text);
        drawerButtonIcon = (ViewSwitcher) headerLayout
                .findViewById(R.id.drawer_button_icon);
        unreadMarker = (UnreadMessageMarker) headerLayout
                .findViewById(R.id.unread_marker);

        // Kept hidden here; `UnreadMarkerUpdater.updateCount` sets its state when the count is
        // read in `onResume`.
        unreadMarker.setVisibility(View.INVISIBLE);

        drawerButtonIcon.setOnClickListener(new HeaderClickListener(this));

        homeAwaySelector.setOnClickListener(homeAwayClickListener);
        headerLayout.setClickable(false);
        headerLayout.setOnClickListener(new HeaderRefreshListener(this));
        homeImage.setOnClickListener(new HeaderRetryListener(this));

        structureContainer = headerLayout.findViewById(R.id.structure_container);
        // Focusable so keyboard and accessibility navigation can reach the structure switcher even
        // when it is not clickable.
        structureContainer.setFocusable(true);

        structureInfoContainer = headerLayout.findViewById(R.id.structure_info_container);

        structureContainer.setOnClickListener(new HeaderSwitchListener(this));

        Main.instance.setServiceCallback(null); // Set ServiceCallback to null on onCreateView

        // Same guard as in `onResume`; with no users, `structure` stays unset and the image gets
        // no description.
        if (DataCache.hasUsers())
        {
            this.structure = getCurrentStructure();


            // Builds the image's spoken label from a template filled with the structure's display
            // name.
            homeImage.setContentDescription(TemplateFormatter
                    .fromResource(getResources(), R.string.ax_zilla_minimize_btn)
                    .withResourceKey(R.string.p_ax_zilla_minimize_btn_structure_name,
                            structure.getDisplayName(getResources())).toString());
        }

        // Three view animations are loaded once and kept in fields for reuse by the header.
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.header_menu_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.header_menu_fade_out);
        keepFadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.header_menu_keep_fade);

        // With a translucent status bar the header draws behind it, so both containers are pushed
        // down by the inset height.
        if (ViewUtils.isTranslucentStatusBar(activity))
        {
            ViewUtils.addStatusBarTopMargin(activity, structureContainer);
            ViewUtils.addStatusBarTopMargin(activity, structureInfoContainer);
        }

        return headerLayout;
    }

    private void attachWeatherView(final BaseWeatherView bwv)
    {

        // Remove the old view from the layout
        this.headerLayout.removeView(this.weatherView);

        // Add ID to the new one
        bwv.setId(R.id.current_weather);

        // Layout options and attachment to the view hierarchy
        Resources res = getResources();
        final int actionBarHeight = Math.round(res.getDimension(R.dimen.header_height));
        final int statusBarHeight = ViewUtils.getStatusBarInsetHeight(getActivity());
        // The weather view covers the header plus the status bar area; e.g. 56 + 24 gives a height
        // of 80 px.
        final int topMargin = actionBarHeight + statusBarHeight;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Index 0 puts it behind every other header child, so text and buttons stay on top.
        headerLayout.addView(bwv, 0, layoutParams);

        // Stored after attachment so `onPause`, `onStop` and `onDestroyView` act on the view now
        // on screen.
        this.weatherView = bwv;

        // Start animations on new view (unless starting from paused state)
        if (!isPaused) {
            this.weatherView.startAnimations();
        }

    }

    /**
     * Same layout as `attachWeatherView`, but the old view is not removed or reassigned here, so
     * both views are attached until the crossfade runnable runs.
     */
    private void animateInWeatherView(final BaseWeatherView bwv)
    {

        // Layout options and attachment to the view hierarchy
        Resources res = getResources();
        final int actionBarHeight = Math.round(res.getDimension(R.dimen.header_height));
        final int statusBarHeight = ViewUtils.getStatusBarInsetHeight(getActivity());
        final int topMargin = actionBarHeight + statusBarHeight;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        headerLayout.addView(bwv, 0, layoutParams);

        // Start animations on new view (unless starting from paused state)
        if (!isPaused)
        {
            bwv.startAnimations();
        }

        // The old weather view stays attached here. The new one sits underneath at index 0, and
        // the runnable gets it on a later pass of the message loop. onStop() drops the runnable if
        // it has not run yet.
        handler.post(new HeaderWeatherCrossfadeRunnable(this, bwv));
    }

    @Override
    public void onAlertSelected(final NestAlert alert, final int alertButtonIndex)
    {
        // Chooses the action by the pressed alert button index; the last case compares against a
        // string resource id as the index value.
        switch (alertButtonIndex)
        {
            case 4:
            {
                // The alert carries its home/away state as an enum tag; a missing tag makes the
                // button do nothing.
                final HomeAwayState state = (HomeAwayState) alert.getEnumTag();
                if (state != null)
                {
                    switch (state)
                    {
                        case HOME:
                            // From HOME the host is told `true`; from AWAY or AUTOAWAY it is told
                            // `false`; other states are ignored.
                            getCallbacks().onAwayModeChanged(true);
                            break;
                        case AWAY:
                        case AUTOAWAY:
                            getCallbacks().onAwayModeChanged(false);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 10:
            {
                // Resolves the structure again from the stored index rather than using the
                // `structure` field.
                final Structure structure = getCurrentStructure();
                final ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();

                boolean isChanged = false;

                // Each offline thermostat of the structure gets emergency heat turned off in one
                // batched update.
                for (String key : structure.getDiamondKeys())
                {
                    DeviceData data = DeviceData.parse(key);
                    if (data.isOffline())
                    {
                        updateBuilder.setEmerHeatEnable(key, false);
                        isChanged = true;
                    }
                }
                // A request is sent only if at least one device was offline; otherwise nothing is
                // queued.
                if (isChanged)
                {
                    // queue any pending API calls
                    final ObjectRequest params = updateBuilder.getPendingUpdates();
                    Main.instance.enqueueRequest(params);

                }
                break;
            }
            case R.string.magma_more_info_button:
                final String url = "https://app.example/-apps/offline-structure-article/";
                // Opens a fixed article page, passing the current structure so the page can be
                // localized.
                ViewUtils.openUrlWithLocale(getActivity(), url, getCurrentStructure());
                break;
            default:
                break;
        }
    }

    private WeatherData fetchWeatherData()
    {
        String locale = structure.getLocale();
        String countryCode = structure.getCountryCode();
        // In the empty state a blank `WeatherData` is returned without asking the updater;
        // otherwise weather is looked up by the structure's locale and country code.
        return isEmptyState() ? new WeatherData() : WeatherUpdater.getWeather(locale, countryCode);
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);

        // The host must be a `MainActivity`; any other activity fails the cast. The listener gets
        // the drawer so it can follow the drawer's position.
        final MenuDrawer drawer = ((MainActivity) getActivity()).getMenuDrawer();
        drawer.setMenuDrawerListener(new DrawerPositionListener(this, drawer));
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Undoes what onStart() registers. The same weatherListener instance is used, so the
        // unregister call matches the register call.
        unregisterWeatherListeners();

        // Stops the weather view's animations while the fragment is not visible; `onStart`
        // restarts them.
        weatherView.cancelAnimations();

        // Clear all pending Runnables
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Must stay paired with unregisterWeatherListeners() in onStop(), or DataCache keeps
        // calling this fragment.
        registerWeatherListeners();

        // Restarts the animations stopped in `onStop`.
        weatherView.startAnimations();

        AccessibilityFocusManager visibilityController = ((MainActivity) getActivity()).getVisibilityController();
        // Ties the header views to navigation targets so accessibility focus follows the shown
        // target; the home image belongs to two targets.
        visibilityController.addViewToState(NavigationTarget.DECK, structureContainer);
        visibilityController.addViewToState(NavigationTarget.DECK, temperatureText);
        visibilityController.addViewToState(NavigationTarget.DECK, homeAwaySelector);
        visibilityController.addViewToState(NavigationTarget.TOPAZ_ZILLA, homeImage);
        visibilityController.addViewToState(NavigationTarget.DIAMOND_ZILLA, homeImage);

    }


    /**
     * Host entry points to start and pause the current weather view's animations from outside the
     * lifecycle methods.
     */
    public void resumeWeatherAnimation()
    {
        weatherView.runAnimations();
    }

    public void pauseWeatherAnimation()
    {
        weatherView.saveState();
    }

    /**
     * A convenience function to call to cast the container as the callback
     */
    final HeaderCallbacks getCallbacks()
    {
        // The host activity must implement `HeaderCallbacks`; this cast is the only link used for
        // alert actions.
        return (HeaderCallbacks) getActivity();
    }

    /**
     * Switches the main header to use the structure found at the specified
     * index in the array of keys that represent the id's of the structures.
     */
    public void selectStructure(final int index)
    {
        Bundle extras = getArguments();

        // Selecting the index already stored does nothing.
        if (index != extras.getInt(EXTRA_STRUCTURE_INDEX))
        {
            // Stored in the arguments so `getCurrentStructure` returns this structure on later
            // resumes.
            extras.putInt(EXTRA_STRUCTURE_INDEX, index);

            UserItem user = UserItem.forUserId(AccountPrefs.getUserId());
            String[] dxIds = user.toArray();
            // Unlike `getCurrentStructure`, this lookup has no fallback; the index must be within
            // the user's structure ids.
            String dxId = dxIds[index];

            structure = DataCache.getStructure(dxId);

            // Re-registers the weather listener so updates follow the newly chosen structure.
            weatherListener.register(getActivity());

            WeatherData newData = fetchWeatherData();
            updateHeader();
            updateHomeAwayButton();
            updateTemperature(newData);

            // `currentWeather` must already be set by an earlier `onResume`; the view is swapped
            // immediately, not crossfaded, and only when condition or validity changed.
            if (currentWeather.getCondition() != newData.getCondition() ||
                    currentWeather.isValid() != newData.isValid())
            {
                BaseWeatherView bwv = WeatherViewFactory.createWeatherView(getActivity(), newData);
                bwv.refresh();
                attachWeatherView(bwv);
            }
            currentWeather = newData;
        }
    }


    private void registerWeatherListeners()
    {
        // Each add here is matched by a remove in `unregisterWeatherListeners`; both use `this`
        // and the same weather listener.
        DataCache.addDiamondListener(this);
        DataCache.addStructureListener(this);
        DataCache.addMessageCenterListener(this);
        DataCache.addTopazDeviceListener(this);
        WeatherUpdater.registerListener(getActivity(), weatherListener);
    }


    private void unregisterWeatherListeners()
    {
        DataCache.removeDiamondListener(this);
        DataCache.removeStructureListener(this);
        DataCache.removeMessageCenterListener(this);
        DataCache.removeTopazDeviceListener(this);
        WeatherUpdater.unregisterListener(getActivity(), weatherListener);
    }


    private int getStructureCount()
    {
        structureList = DataCache.getUser(Main.instance.getUserAccount().getUserId());
        // Also caches the user in `structureList`; a missing user or id array counts as 0
        // structures.
        return ((structureList != null) && (structureList.toArray() != null)) ? structureList.toArray().length : 0;

    }

    /**
     * checks if an user has more than one home
     */
    private boolean hasMultipleStructures()
    {
        return getStructureCount() > 1;
    }

    public void setStructureClickable(final boolean enabled)
    {
        // Stays unclickable with one structure even when the caller enables it, since there is
        // nothing to switch to.
        structureContainer.setClickable(enabled && hasMultipleStructures());
    }

    final boolean isEmptyState()
    {
        // Empty only with no devices and at most one structure; e.g. one bare structure is empty,
        // two bare structures are not.
        return !structure.hasDevices() && !hasMultipleStructures();
    }

    private void updateTemperature(final WeatherData newData)
    {

        if (isEmptyState())
        {
            // Hidden rather than blanked so no temperature space is kept in the empty state.
            temperatureText.setVisibility(View.GONE);
        }
        else
        {
            // Otherwise the binder fills the text from the weather for this structure.
            WeatherViewBinder.updateWeatherView(temperatureText, newData, structure);
        }
    }

    /**
     * Updates the structure name, chevron and selector for the current structure
     */

    public void updateHeader()
    {
        final boolean hasMultiple = hasMultipleStructures();
        // INVISIBLE rather than GONE, so the chevron's space is kept and the name does not shift.
        structureChevron.setVisibility((hasMultiple ? View.VISIBLE : View.INVISIBLE));

        structureName.setText(structure.getDisplayName(getActivity()));

        if (isEmptyState())
        {
            // The empty state swaps the structure switcher and temperature for the welcome text.
            structureContainer.setVisibility(View.GONE);

            welcomeText.setVisibility(View.VISIBLE);
            temperatureText.setVisibility(View.GONE);
        }
        else
        {
            structureContainer.setVisibility(View.VISIBLE);

            welcomeText.setVisibility(View.GONE);

            // Clickable only with several structures and while no switch is running.
            structureContainer.setClickable(hasMultiple && !isSwitching);
            setHomeSwitchBackground(hasMultiple);

            String structureDescription = TemplateFormatter
                    .fromResource(getResources(), R.string.ax_deck_structure_selector_btn)
                    .withResourceKey(
                            R.string.p_ax_deck_structure_selector_btn_structure_name,
                            structure.getDisplayName(getResources()))
                    .toString();

            // The spoken button suffix is added only when the container actually reacts to taps.
            if (structureContainer.isClickable())
            {
                structureDescription += " " + getString(R.string.ax_btn_name);
            }

            structureContainer.setContentDescription(structureDescription);

        }

        // Passes whether the structure has devices, which picks the deck or centered house
        // position.
        layoutHouseImage(structure.hasDevices());
    }

    final void updateHomeAwayButton()
    {
        // The button is shown only when the structure has at least one thermostat key.
        if (structure.getDiamondKeys().size() > 0)
        {
            homeAwaySelector.setVisibility(View.VISIBLE);
            // Label and spoken description both come from the structure's home/away state, so they
            // stay in step.
            homeAwaySelector.setText(StatusLabels.getStatusLabel(getActivity(), structure));
            homeAwaySelector.setContentDescription(TemplateFormatter
                    .fromResource(getResources(), R.string.ax_deck_home_away_btn)
                    .withResourceKey(R.string.p_ax_deck_home_away_btn_structure_name,
                            structure.getDisplayName(getResources()))
                    .withResourceKey(R.string.p_ax_deck_home_away_btn_selector_button_state,
                            getString(StatusLabels.getHomeAwayStateLabelResId(structure))
                    )
                    .toString());
        }
        else
        {
            homeAwaySelector.setVisibility(View.GONE);
        }
    }

    private boolean isTablet()
    {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    void layoutHouseImage(boolean isStructure)
    {
        final int houseOffsetX;
        // Structures with devices, and every tablet, use the deck position; a phone with no
        // devices uses the centered position.
        if (isStructure || isTablet())
        {
            houseOffsetX = getHouseX();
        }
        else
        {
            houseOffsetX = getOobHouseX();
        }

        final ViewGroup.MarginLayoutParams houseLp = (ViewGroup.MarginLayoutParams) houseImage.getLayoutParams();
        // The offset is applied as a left margin; `requestLayout` makes it take effect.
        houseLp.leftMargin = houseOffsetX;
        houseImage.requestLayout();

        // Align Welcome Text relative to the House Image
        if (isEmptyState() && ViewUtils.isPhoneLandscape(getActivity()))
        {
            // On OOB of Phones in Landscape align the
            // welcome text to be right aligned
            ViewGroup.MarginLayoutParams welcomeLp = (ViewGroup.MarginLayoutParams) welcomeText.getLayoutParams();
            // Right margin equals the centered house's left offset, e.g. 240, so the text sits as
            // far from the right edge as the house sits from the left.
            welcomeLp.rightMargin = getOobHouseX();
            FrameLayout.LayoutParams paramsToSwap = (FrameLayout.LayoutParams) welcomeText.getLayoutParams();
            // The gravity is changed in the same layout params object, so the `requestLayout`
            // below applies both changes.
            paramsToSwap.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        else if (!isTablet())
        {
            ViewGroup.MarginLayoutParams welcomeLp = (ViewGroup.MarginLayoutParams) welcomeText.getLayoutParams();
            // On Phones the Welcome text starts right after the house logo
            final int houseImageRightEdge = houseOffsetX + appHouseWidth;
            int spaceBetweenLogoAndText = Math.round(getResources().getDimension(R.dimen.oob_welcome_text_margin_left));
            // E.g. house at 240, width 100 and a 16 px gap give a left margin of 356; tablets
            // outside the first branch keep their margins.
            welcomeLp.leftMargin = houseImageRightEdge + spaceBetweenLogoAndText;
        }
        welcomeText.requestLayout();
    }

    @Override
    public void onStructureChanged(Structure updatedStructure)
    {
        // Callbacks that arrive before a structure is chosen are ignored.
        if (structure == null)
        {
            return;
        }
        if (updatedStructure.getId().equals(structure.getId()))
        {
            final WeatherData newData;
            // Events for other structures are not copied in, but the header and button are still
            // refreshed below.
            structure = updatedStructure;

            new StringBuilder("invalided weather update listener, now listening for postal code: ").append(structure.getLocale());

            String currentPostalCode = structure.getLocale();
            String currentCountry = structure.getCountryCode();

            // The weather's id is compared with the postal code and its name with the country
            // code; any mismatch counts as a changed locale.
            final boolean hasLocaleChanged = !(currentWeather.getId().equals(currentPostalCode) && currentWeather.getName().equals(currentCountry));
            final boolean weatherDataPending = WeatherUpdater.isPending(currentPostalCode, currentCountry);

            // Weather is reloaded when the locale changed and new data is pending, or always in
            // the empty state, where a blank weather is produced.
            if (hasLocaleChanged && weatherDataPending || isEmptyState())
            {
                newData = fetchWeatherData();
                showWeather(newData);
            }

            if (hasLocaleChanged)
            {
                // Re-registers so the listener follows the new locale.
                weatherListener.register(getActivity());
            }
        }
        updateHeader();
        updateHomeAwayButton();
    }

    @Override
    public void onTopazDeviceChanged(DeviceInfo deviceInfo)
    {
        if (structure == null)
        {
            return;
        }
        // A device change can alter the home/away state, so only the button is refreshed.
        updateHomeAwayButton();
    }

    @Override
    public void onDiamondChanged(ThermostatInfo event)
    {
        if (structure == null)
        {
            return;
        }
        if (event.getStructureId().equals(structure.getId()))
        {
            // Rebinds the temperature with the weather already held, so no weather lookup is made.
            WeatherViewBinder.updateWeatherView(temperatureText, currentWeather, structure);
            updateHomeAwayButton();
        }
        // Runs for every thermostat event, including those of other structures.
        updateHeader();
    }

    @Override
    public void onMessageCenterChanged(MessageCenter messageCenter)
    {
        updateUnreadMarker();
    }

    void showWeather(WeatherData newData)
    {

        // Check if new animation needs to be queued
        if (currentWeather.getCondition() != newData.getCondition() ||
                currentWeather.isValid() != newData.isValid())
        {

            new StringBuilder("currentWeather: ").append(newData.getCondition());
            // Queue new animation
            BaseWeatherView bwv = WeatherViewFactory.createWeatherView(getActivity(), newData);
            bwv.refresh();
            animateInWeatherView(bwv);
        }

        updateTemperature(newData);
        // Stored after the comparison so the next call compares against this data.
        currentWeather = newData;
    }

    public AnimatorSetBase createShrinkAnimator()
    {
        // Start position of the house in the full header; the translations below move it from here
        // to the shrunken corner.
        final int expandedHeaderOffsetX = getHouseX();
        final int shrinkHeaderMarginLeft = Math.round(getResources().getDimension(R.dimen.shrunken_house_left_margin));
        final int scaledWidth = Math.round(getResources().getDimension(R.dimen.shrunken_house_width));
        final int scaledHeight = Math.round(getResources().getDimension(R.dimen.shrunken_house_height));
        final int headerHeight = Math.round(getResources().getDimension(R.dimen.header_height));
        // Vertical room left above the shrunken house within the header height.
        final int paddedHeaderHeight = headerHeight - scaledHeight;
        final int houseMarginTop = Math.round(getResources().getDimension(R.dimen.shrunken_house_top_margin));

        // The scale is relative to the size the house is laid out at, which its layout params hold
        // already before the first layout (MainActivity reopens a device in onCreate). For example,
        // a shrunk width of 40 over a width of 160 gives 0.25.
        final float scaleX = (float) scaledWidth / (float) houseImage.getLayoutParams().width;
        final float scaleY = (float) scaledHeight / (float) houseImage.getLayoutParams().height;

        /*
        Create animators
         */
        final PropertyAnimator slideX = PropertyAnimator.create(houseImage,
                "translationX", shrinkHeaderMarginLeft - expandedHeaderOffsetX);
        final PropertyAnimator slideY = PropertyAnimator.create(houseImage,
                "translationY", houseMarginTop - paddedHeaderHeight);
        ViewHelper.setPivotX(houseImage, 0.0f);
        // Pivot at the bottom-left corner, so scaling keeps that corner where the translations put
        // it.
        ViewHelper.setPivotY(houseImage, houseImage.getHeight());
        final PropertyAnimator scaleXAnim = PropertyAnimator.create(houseImage, "scaleX", scaleX);
        final PropertyAnimator scaleYAnim = PropertyAnimator.create(houseImage, "scaleY", scaleY);
        final PropertyAnimator textAlpha = PropertyAnimator.create(temperatureText, "alpha",
                1.0f, 0.0f);
        final boolean multipleStructures = hasMultipleStructures();
        // Both flags are captured now and handed to the end listener, so it acts on the state at
        // the time the animator was built.
        final boolean isLocalWeatherPending = structure != null
                && WeatherUpdater.isPending(structure.getLocale(), structure.getCountryCode());

        // Create a new set for all the animators above
        final AnimatorSetBase houseAnimatorSet = AnimatorSetBase.create();

        /*
        Hide the chevron when shrinking the header
         */
        structureChevron.clearAnimation();
        // The chevron fades out only when it is shown, i.e. with several structures.
        if (hasMultipleStructures())
        {
            houseAnimatorSet.playTogether(slideX, slideY, scaleXAnim, scaleYAnim, textAlpha,
                    PropertyAnimator.create(structureChevron, "alpha", 1.0f, 0.0f));
        }
        else
        {
            houseAnimatorSet.playTogether(slideX, slideY, scaleXAnim, scaleYAnim, textAlpha);
        }

        houseAnimatorSet.addListener(new HeaderTransitionListener(this,
                isLocalWeatherPending, multipleStructures));

        return houseAnimatorSet;
    }

    void applyTranslation(int translation)
    {
        // Passes the same value to all four header views that move or fade during the transition.
        ViewUtils.setLayerType(houseImage, translation);
        ViewUtils.setLayerType(temperatureText, translation);
        ViewUtils.setLayerType(structureChevron, translation);
        ViewUtils.setLayerType(drawerButtonIcon, translation);
    }

    public void resetHouseTransform()
    {
        // Restores the house to its untransformed pose: no translation, full scale, top-left
        // pivot.
        ViewHelper.setPivotY(houseImage, 0.0f);
        ViewHelper.setPivotX(houseImage, 0.0f);

        ViewHelper.setTranslationY(houseImage, 0.0f);
        ViewHelper.setTranslationX(houseImage, 0.0f);

        ViewHelper.setScaleY(houseImage, 1.0f);
        ViewHelper.setScaleX(houseImage, 1.0f);
    }

    public AnimatorSetBase createExpandAnimator()
    {
        // Calculate animation parameters
        final int expandedHeaderOffsetX = getHouseX();
        final int shrinkHeaderMarginLeft = Math.round(getResources().getDimension(R.dimen.shrunken_house_left_margin));
        final int scaledWidth = Math.round(getResources().getDimension(R.dimen.shrunken_house_width));
        final int scaledHeight = Math.round(getResources().getDimension(R.dimen.shrunken_house_height));
        final int headerHeight = Math.round(getResources().getDimension(R.dimen.header_height));
        final int paddedHeaderHeight = headerHeight - scaledHeight;
        final int houseMarginTop = Math.round(getResources().getDimension(R.dimen.shrunken_house_top_margin));

        final float scaleX = (float) scaledWidth / (float) houseImage.getLayoutParams().width;
        final float scaleY = (float) scaledHeight / (float) houseImage.getLayoutParams().height;


        // Start the house logo from its shrunken position
        ViewHelper.setTranslationX(houseImage, shrinkHeaderMarginLeft - expandedHeaderOffsetX);
        ViewHelper.setTranslationY(houseImage, houseMarginTop - paddedHeaderHeight);
        ViewHelper.setScaleX(houseImage, scaleX);
        ViewHelper.setScaleY(houseImage, scaleY);
        ViewHelper.setPivotX(houseImage, 0.0f);
        // Same bottom-left pivot as in the shrink animator, so the two are exact reverses.
        ViewHelper.setPivotY(houseImage, houseImage.getHeight());

        PropertyAnimator slideX = PropertyAnimator.create(houseImage, "translationX", 0.0f);
        PropertyAnimator slideY = PropertyAnimator.create(houseImage, "translationY", 0.0f);
        PropertyAnimator scaleXAnim = PropertyAnimator.create(houseImage, "scaleX", 1.0f);
        PropertyAnimator scaleYAnim = PropertyAnimator.create(houseImage, "scaleY", 1.0f);
        PropertyAnimator textAlpha = PropertyAnimator.create(temperatureText, "alpha",
                0.0f, 1.0f);

        final AnimatorSetBase houseAnimatorSet = AnimatorSetBase.create();
        final boolean multipleStructures = hasMultipleStructures();
        final boolean isLocalWeatherPending = structure != null
                && WeatherUpdater.isPending(structure.getLocale(), structure.getCountryCode());

        structureChevron.clearAnimation();
        // The chevron fades in only when there are several structures to switch between.
        if (multipleStructures)
        {
            houseAnimatorSet.playTogether(slideX, slideY, scaleXAnim, scaleYAnim, textAlpha,
                    PropertyAnimator.create(structureChevron, "alpha", 0.0f, 1.0f));
        }
        else
        {
            houseAnimatorSet.playTogether(slideX, slideY, scaleXAnim, scaleYAnim, textAlpha);
        }

        // A separate listener class from the shrink animator's, built with the same two flags.
        houseAnimatorSet.addListener(new HeaderExpandListener(this,
                isLocalWeatherPending, multipleStructures));

        return houseAnimatorSet;
    }

    /**
     * Set the background for the homeSwitcher
     */
    private void setHomeSwitchBackground(final boolean hasMultiple)
    {
        if (hasMultiple)
        {
            this.structureContainer.setBackgroundResource(R.drawable.header_homeswitch_bg);
        }
        else
        {
            // A resource id of 0 removes the background, so a single structure shows no switcher
            // background.
            this.structureContainer.setBackgroundResource(0);
        }
    }

    /**
     * Created with the fragment, so it already exists when `onCreateView` attaches it to the
     * home/away button.
     */
    final View.OnClickListener homeAwayClickListener = new HomeAwayAlertListener(this);
}
