package com.privovio.v4.fragment.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.fragment.AnnotatedDialogFragment;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.StatusLabels;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.WeatherViewBinder;
import com.privovio.v4.utils.animation.AnimatorBuilder;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.AnimatorStateListener;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.protectazilla.ProtectStatus;
import com.privovio.v4.widget.protectazilla.ProtectStatusHelper;
import com.privovio.v4.widget.weather.BaseWeatherView;
import com.privovio.v4.widget.weather.WeatherViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen list of the account's structures that slides down over the header. It plays only
 * when there is more than one structure.
 */
@ScreenName(value = "Home/StructureSwitcher")
public class StructureSwitcherFragment extends AnnotatedDialogFragment implements ThermostatListener, AccountListener, TopazListener {

    RelativeLayout structureList;
    View background;
    /**
     * Stays true from the start of an expand or collapse until it finishes. While it is set,
     * collapse() ignores further back presses and background taps.
     */
    boolean animating = false;
    /**
     * Once set, a rebuild of the list in onResume() restarts the weather animations at once.
     */
    private boolean restoredFromState = false;

    private WeatherRowAdapter adapter;

    private ArrayList<WeatherUpdater.WeatherUpdateListener> weatherListeners;
    private PositionListener listener;

    /**
     * Indexed by ProtectStatus severity, so severity must be 0 to 3. Severities 1 and 2 share the
     * warning icon.
     */
    private static final int[] protectIconIds = new int[4];

    static {
        protectIconIds[0] = R.drawable.header_icon_protect_clear;
        protectIconIds[1] = R.drawable.header_icon_protect_warn;
        protectIconIds[2] = R.drawable.header_icon_protect_warn;
        protectIconIds[3] = R.drawable.header_icon_protect_alarm;
    }

    Handler handler = new Handler();
    /**
     * Added to tablet entry positions because the list is laid out under the status bar.
     */
    int statusBarHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceBundle) {
        View selector = inflater.inflate(R.layout.structure_selector_layout, root);

        structureList = (RelativeLayout) selector.findViewById(R.id.structure_selector_list);
        background = selector.findViewById(R.id.background);
        return selector;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceBundle) {
        super.onActivityCreated(savedInstanceBundle);
        weatherListeners = new ArrayList<>();

        background.setOnClickListener(new StructureClickListener(this));
        // A restored dialog is shown at once with no entry animation. A fresh one waits for the
        // first layout, because animateList needs the children's measured heights.
        if(savedInstanceBundle != null){
            restoredFromState = true;
            background.setVisibility(View.VISIBLE);
            structureList.setVisibility(View.VISIBLE);
        }else {
            structureList.getViewTreeObserver().addOnGlobalLayoutListener(new StructureLayoutListener(this));
        }
        // The key and dismiss listeners are attached in both paths.
        getDialog().setOnKeyListener(new StructureKeyListener(this));
        DialogInterface.OnDismissListener l = (DialogInterface.OnDismissListener) getActivity();
        if(l != null) {
            getDialog().setOnDismissListener(l);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement PositionListener, or this cast throws
        // ClassCastException.
        listener = (PositionListener) activity;
        statusBarHeight = ViewUtils.getStatusBarHeight(activity);
    }

    /* package */ final void onExpandFinished() {
        // Runs after the expand ends or is cancelled. It clears the animating guard and drops the
        // hardware layer used during the slide.
        restoredFromState = true;
        animating = false;
        setBackgroundLayerType(View.LAYER_TYPE_NONE);
        pauseWeatherViews();
    }

    /**
     * Populates the structure selector.
     * Creates and adds to the structure list a view for each structure of the adapter.
     */
    public void populateStructures() {
        // Old rows are stopped before removal so their weather animations do not keep running
        // detached.
        stopWeatherViews();
        structureList.removeAllViews();
        // Requires the adapter, which onResume() creates only when there is more than one
        // structure.
        int count = adapter.getCount();
        int entryHeight = getResources().getDimensionPixelSize(R.dimen.structure_entry_height);
        //reverse order to add the views
        for (int i = count - 1; i >= 0; i--) {
            View view = adapter.getView(i, null, null);
            view.setOnClickListener(new PageClickListener(this, i));
            // Every entry gets the same id, 0.
            view.setId(0);
            view.setFocusable(true);
            view.setBackgroundResource(R.drawable.selector_accessibility);
            //Determine top position and height of entry, taking into account status bar height if
            //tablet
            int top = i * entryHeight;
            int entryViewHeight = entryHeight;
            if (DeviceUtils.isTablet()) {
                if (i == 0) {
                    entryViewHeight += statusBarHeight;
                    ViewUtils.addStatusBarPaddingTop(getActivity(), view.findViewById(R.id.current_temperature_text));
                    ViewUtils.addStatusBarPaddingTop(getActivity(), view.findViewById(R.id.structure_container));
                    ViewUtils.addStatusBarPaddingTop(getActivity(), view.findViewById(R.id.protect_status));
                } else {
                    top += statusBarHeight;
                }
            }
            //Add view to structure list
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, entryViewHeight);
            params.topMargin = top;
            structureList.addView(view, params);
        }
    }

    public void selectStructure(int position) {
        // Read once into a local, because unregisterListeners nulls the field.
        final PositionListener listener = this.listener;
        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Structure", "SelectStructure"));
        if (listener != null) {
            listener.onStructureSelected(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a cached user nothing is built or dismissed.
        if (DataCache.hasUsers()) {
            ArrayList<Structure> structures = loadStructures();
            ArrayList<WeatherData> weatherData = buildWeatherData(structures);

            // With zero or one structure the list is not built, and the adapter stays unset.
            if (structures.size() > 1) {
                adapter = new WeatherRowAdapter(this, weatherData, structures, getActivity());
                populateStructures();
                if (restoredFromState) {
                    // Restart the weather animations of the rebuilt list
                    playWeatherViews();
                }
            } else {
                // Only one structure available
                dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerListeners();
        // Window animations are set on every pass through onStart().
        getDialog().getWindow().setWindowAnimations(R.style.structure_animations);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterListeners();
        // Weather listeners are unregistered first so no update can bind rows once the animations
        // are stopped.
        stopWeatherViews();
    }

    /**
     * Build weather data for the given structures.
     */
    private ArrayList<WeatherData> buildWeatherData(ArrayList<Structure> structures) {
        ArrayList<WeatherData> weatherData = new ArrayList<>();

        for (Structure structure : structures) {
            // Produces one entry per structure in the same order, so both lists share indexes in
            // the adapter.
            weatherData.add(WeatherUpdater.getWeather(structure.getLocale(), structure.getCountryCode()));
        }

        return weatherData;
    }

    /**
     * Loads all available structures from the user account.
     */
    private ArrayList<Structure> loadStructures() {
        ArrayList<Structure> structures = new ArrayList<>();

        // Structure keys that are no longer in the cache are skipped, so the result can be shorter
        // than the user's key list.
        String[] structureKeys = DataCache.getUser(Main.instance.getUserAccount().getUserId()).toArray();

        for (int i = 0; i < structureKeys.length; i++) {
            Structure element = DataCache.getStructure(structureKeys[i]);
            if (element != null) {
                structures.add(element);
            }
        }

        return structures;
    }

    void setBackgroundLayerType(int layerType) {
        ViewUtils.setLayerType(background, layerType);
    }

    /**
     * Animates the structure list.
     * Translates entry views vertically to match, or not match, parent view, and fades background
     * color in or out depending upon expansion type.
     * @param expand
     *      If true, expands the view.
     *      If false, collapses the view.
     */
    void animateList(boolean expand, final AnimatorStateListener animatorListener) {
        // The background alpha runs from 0 to 1 on expand and from 1 to 0 on collapse.
        final int startInt = expand ? 0 : 1;
        final int finishInt = expand ? 1 : 0;
        final int durationId = expand ?
                com.caltanix.android.R.integer.structure_selector_animation_duration_enter :
                com.caltanix.android.R.integer.structure_selector_animation_duration_exit;
        int childCount = structureList.getChildCount();

        //Animate the background view and children of structure list together
        final AnimatorSetBase animations = AnimatorSetBase.create();
        AnimatorBuilder builder = animations.play(PropertyAnimator.create(background, "alpha",
                startInt, finishInt));

        for (int i = 0; i < childCount; ++i) {
            View child = structureList.getChildAt(i);
            // animate child view away from above, or back to top, depending on expansion type
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int topMargin = layoutParams.topMargin;
            // -(height + topMargin) puts the child's bottom edge at the list's top. For example,
            // height 100 with topMargin 200 gives -300. Expand slides from there to 0, and
            // collapse slides back.
            builder.with(PropertyAnimator.create(child, "translationY", expand ? -(child.getHeight()
                    + topMargin) : 0,
                    expand ? 0 : -(child.getHeight() + topMargin)));
        }

        // The background and all rows share one duration and one interpolator, so they move
        // together.
        animations.withDuration(getResources().getInteger(durationId));
        animations.setInterpolator(new DecelerateInterpolator());
        // Supply a listener if given.
        if (animatorListener != null) {
            animations.addListener(animatorListener);
        }
        animations.start();
    }

    private void registerListeners() {
        listener = (PositionListener) getActivity();
        DataCache.addStructureListener(this);
        DataCache.addDiamondListener(this);
        DataCache.addUserListener(this);
        // Relies on weatherListeners having been created before this runs.
        final ArrayList<Structure> structures = loadStructures();
        // Add weather change listeners for each structure
        addWeatherListeners(structures);
    }

    private void unregisterListeners() {
        listener = null;
        DataCache.removeStructureListener(this);
        DataCache.removeDiamondListener(this);
        DataCache.removeUserListener(this);
        removeWeatherListeners();
    }

    /**
     * Removes any registered weather listeners.
     */
    private void removeWeatherListeners() {
        for (int i = 0; i < weatherListeners.size(); i++) {
            // Each listener is unregistered against the current activity.
            WeatherUpdater.unregisterListener(getActivity(), weatherListeners.get(i));
        }
    }

    /**
     * Adds weather listeners to all structures.
     */
    private void addWeatherListeners(ArrayList<Structure> structures) {
        for (int i = 0; i < structures.size(); i++) {
            final Structure s = structures.get(i);
            StructureWeatherListener listener = new StructureWeatherListener(this, s);
            weatherListeners.add(listener);
            // One listener per structure. Each holds its own structure, so the listeners must be
            // rebuilt when the structure set or its locations change.
            WeatherUpdater.registerListener(getActivity(), listener);
        }
    }

    /**
     * Updates the entries whose structure postal code matches the given weather data.
     *
     * @param weatherData WeatherData used to animate weather popup
     */
    void animateWeatherUpdate(WeatherData weatherData) {
        new StringBuilder()
                .append("animate weather updates: for postal code: ")
                .append(weatherData.getId());

        int count = structureList.getChildCount();

        for (int i = 0; i < count; i++) {
            FrameLayout view = (FrameLayout) structureList.getChildAt(i);
            RowViewHolder entry = (RowViewHolder) view.getTag();
            String structureZip = entry.structure.getLocale();

            // A row whose locale is null never matches.
            boolean postalCodeMatches = ((structureZip != null) && structureZip.equals(weatherData.getId()));
            boolean weatherConditionChanged = ( (entry.weatherData.getCondition() != weatherData.getCondition())
                    || (entry.weatherData.isValid() != weatherData.isValid()) );

            if (postalCodeMatches && TextUtils.equals(structureZip, weatherData.getId())) {
                // A new weather view is added only when the condition or validity changed. The
                // label is rebound on every matching update.
                if (weatherConditionChanged) {
                    addWeatherView(view, weatherData);
                }
                entry.weatherData = weatherData;
                bindEntryView(view);
            }
        }
    }

    private void addWeatherView(FrameLayout view, WeatherData weatherData) {
        BaseWeatherView weatherView = WeatherViewFactory.createWeatherView(getActivity(), weatherData,
                getEntryWidth(), getEntryHeight());

        // Inserted at index 0 so it draws behind the row's labels and icons.
        view.addView(weatherView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Start animations for new view
        weatherView.startAnimations();

        final RowViewHolder holder = (RowViewHolder) view.getTag();
        final BaseWeatherView existingWeatherView = holder.weatherView;
        // The crossfade from the old view is posted, so it runs on a later pass of the main loop
        // after the new view has been added and started.
        handler.post(new WeatherCrossfadeRunnable(this, holder, existingWeatherView, view, weatherView));
    }

    @Override
    public void onDiamondChanged(ThermostatInfo topazDevice) {
        int count = structureList.getChildCount();
        for (int i = 0; i < count; i++) {
            // Thermostat changes can alter any row's status text, so every row is rebound.
            bindEntryView(structureList.getChildAt(i));
        }
    }

    /**
     * Called when one of the available structures is changed.
     * <p>
     * The updated structure and its associated entry view is updated accordingly.
     * The weather listeners are updated if necessary.
     */
    @Override
    public void onStructureChanged(Structure updatedStructure) {
        // Get a copy of the structures list
        final ArrayList<Structure> structures = loadStructures();
        // Update weather listeners
        removeWeatherListeners();
        // Rebuilt on every structure change because a changed location needs a listener for the
        // new location.
        addWeatherListeners(structures);
        // Find and update the changed structure
        int count = structureList.getChildCount();
        for (int i = 0; i < count; i++) {
            FrameLayout entryView = (FrameLayout) structureList.getChildAt(i);
            final RowViewHolder entry = (RowViewHolder) entryView.getTag();
            // Match the entry by structure key
            if (entry.structure.getKey().equals(updatedStructure.getKey())) {
                String postalCode = updatedStructure.getLocale();
                String countryCode = updatedStructure.getCountryCode();
                WeatherData oldWeather = entry.weatherData;
                // The old weather counts as stale when its id differs from the postal code or its
                // name differs from the country code.
                boolean weatherInvalid = !oldWeather.getId().equals(postalCode) || !oldWeather.getName().equals(countryCode);
                boolean weatherAvailable = WeatherUpdater.hasWeather(postalCode, countryCode);

                // The weather is swapped only when data for the new location is already available.
                // Otherwise the old weather stays until a matching update arrives.
                if (weatherInvalid && weatherAvailable) {
                    WeatherData newWeather = WeatherUpdater.getWeather(postalCode, countryCode);
                    addWeatherView(entryView, newWeather);
                    // Save with fetched weather data
                    entry.weatherData = newWeather;
                }
                // Save updated structure
                entry.structure = updatedStructure;
                bindEntryView(entryView);
            }
        }
    }

    @Override
    public void onUserChanged(UserItem user) {
        refreshStructures();
    }

    /**
     * Update the view to show all available structures. If there is at most one structure,
     * select the first one and collapse the view, otherwise fill the view with all structures.
     */
    private void refreshStructures() {
        ArrayList<Structure> structures = loadStructures();
        new StringBuilder().append("Num structures; ").append(structures.size());

        // Requires the adapter built in onResume(), because the list only exists with more than
        // one structure.
        if (structures.size() > 1) {
            adapter.updateStructures(structures);
            populateStructures();
            removeWeatherListeners();
            addWeatherListeners(structures);
        } else {
            // Zero or one structure left: the first structure is selected and the list collapses.
            selectStructure(0);
            collapse();
        }
    }

    private int getEntryWidth() {
        return computeEntryWidth(getResources());
    }

    static int computeEntryWidth(Resources resources) {
        if (resources.getBoolean(R.bool.is_tablet)) {
            // Tablets use a fixed entry width from resources. Phones fill the display width.
            return Math.round(resources.getDimension(R.dimen.structure_entry_width));
        } else {
            // Fill the width of the display for phones
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            return Math.round(displayMetrics.widthPixels);
        }
    }

    private int getEntryHeight() {
        return computeEntryHeight(getResources());
    }

    static int computeEntryHeight(Resources resources) {
        return Math.round(resources.getDimension(R.dimen.structure_entry_height));
    }

    /**
     * Configure an entry view with the associated structure information.
     *
     * @param view View to bind the structure information to
     */
    void bindEntryView(View view) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment has no activity, so late callbacks after detach are
        // ignored.
        if (activity != null) {
            final RowViewHolder entry = (RowViewHolder) view.getTag();
            // Set the weather label
            WeatherViewBinder.updateWeatherView(entry.temperatureText, entry.weatherData, entry.structure);
            // Set structure name
            entry.nameText.setText(entry.structure.getDisplayName(activity));
            // Set content description for the entire view
            final CharSequence structureRowText = TemplateFormatter.fromResource(getResources(), R.string.ax_deck_settings_structure_row_btn)
                    .withResourceKey(R.string.p_ax_deck_settings_structure_row_btn_structure_name, entry.nameText.getText().toString())
                    .toString();
            view.setContentDescription(structureRowText);
            // Set status text - default to 'Offline' if there is only invalid keys in the structure
            if (entry.structure.hasOnlyInvalidKeys()) {
                entry.statusText.setVisibility(View.VISIBLE);
                entry.statusText.setText(getString(R.string.header_status_offline_label));
            } else if (entry.structure.hasDiamondKey()) {
                entry.statusText.setVisibility(View.VISIBLE);
                entry.statusText.setText(StatusLabels.getStatusLabel(activity, entry.structure));
            } else {
                entry.statusText.setVisibility(View.GONE);
            }
            // Set protect status (if applicable)
            final List<ProtectStatus> statuses =
                    ProtectStatusHelper.getStatusesForStructure(entry.structure.getKey());
            // Only the first status is checked. Severity 0 hides the icon.
            if (statuses.size() > 0 && hasProtectIssue(statuses.get(0))) {
                entry.protectIcon.setVisibility(View.VISIBLE);
                entry.protectIcon.setImageResource(protectIconIds[statuses.get(0).getSeverity()]);
            } else {
                entry.protectIcon.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasProtectIssue(ProtectStatus status) {
        return status.getSeverity() > 0;
    }

    /**
     * Play all weather views associated with structure entries. 
     */
    private void playWeatherViews() {
        int count = structureList.getChildCount();

        for (int index = 0; index < count; index++) {
            FrameLayout container = (FrameLayout) structureList.getChildAt(index);
            RowViewHolder holder = (RowViewHolder) container.getTag();
            holder.weatherView.startAnimations();
        }
    }

    /**
     * Pause all weather views associated with structure entries. 
     */
    private void pauseWeatherViews() {
        int count = structureList.getChildCount();

        for (int index = 0; index < count; index++) {
            FrameLayout container = (FrameLayout) structureList.getChildAt(index);
            RowViewHolder holder = (RowViewHolder) container.getTag();
            // The animations are paused here rather than cancelled, so playWeatherViews can start
            // them again.
            holder.weatherView.runAnimations();
        }
    }

    /**
     * Stop all weather views associated with structure entries.
     */
    private void stopWeatherViews() {
        int count = structureList.getChildCount();

        for (int index = 0; index < count; index++) {
            FrameLayout container = (FrameLayout) structureList.getChildAt(index);
            RowViewHolder holder = (RowViewHolder) container.getTag();
            holder.weatherView.cancelAnimations();
        }
    }

    public void collapse() {
        // A collapse requested while any expand or collapse is running is dropped.
        if (!animating) {
            animating = true;
            // A hardware layer is used on the background only for the fade. onExpandFinished
            // resets it after an expand.
            setBackgroundLayerType(View.LAYER_TYPE_HARDWARE);
            // Weather animations are stopped before the slide so they do not render while the rows
            // move.
            stopWeatherViews();
            animateList(false, new AnimationStateListener(this));
        }
    }


}
