/*
 * Runs the sign-in screen. It picks a first panel from the intent extras and the stored login
 * state, then swaps panel fragments in one container: sign-in, sign-up, password reset, terms,
 * email verification, email change, network error and obsolete client. Server work runs through
 * StartupRequestFragment subclasses, and helper listener and runnable classes call back into the
 * package-private methods here. After a login, the account is saved to AccountPrefs and
 * Main.instance and a weather listener is registered for each structure's postal code.
 * routeByAccountState and checkAccountReadiness then send the user to the terms panel, to email
 * verification or to MainActivity. In portrait, loading swaps the panel for a spinner; in
 * landscape it slides the house view. The loading flag, the learn-more visibility and any live
 * loader survive recreation.
 */
package com.privovio.v4.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.ApplicationCallbackManager;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.RequestThread;
import com.privovio.v4.data.cloud.service.ResponseBroadcaster;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.ResponseListener;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.data.cloud.service.WeatherUpdater.WeatherUpdateListener;
import com.privovio.v4.fragment.signin.ChangeEmailFragment;
import com.privovio.v4.fragment.signin.ChangeEmailListener;
import com.privovio.v4.fragment.signin.EmailProvider;
import com.privovio.v4.fragment.signin.InputControl;
import com.privovio.v4.fragment.signin.LoginFragment;
import com.privovio.v4.fragment.signin.LoginListener;
import com.privovio.v4.fragment.signin.NetworkErrorFragment;
import com.privovio.v4.fragment.signin.NetworkErrorListener;
import com.privovio.v4.fragment.signin.ObsoleteClientFragment;
import com.privovio.v4.fragment.signin.OffsetProvider;
import com.privovio.v4.fragment.signin.ResetPasswordFragment;
import com.privovio.v4.fragment.signin.ResetPasswordListener;
import com.privovio.v4.fragment.signin.Retryable;
import com.privovio.v4.fragment.signin.SignUpFragment;
import com.privovio.v4.fragment.signin.SignUpListener;
import com.privovio.v4.fragment.signin.TermsOfServiceFragment;
import com.privovio.v4.fragment.signin.TermsOfServiceListener;
import com.privovio.v4.fragment.signin.VerifyEmailFragment;
import com.privovio.v4.fragment.signin.VerifyEmailListener;
import com.privovio.v4.snapshot.DemoDataHelper;
import com.privovio.v4.snapshot.SnapshotManager;
import com.privovio.v4.utils.ConnectivityChecker;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.DrawerStateManager;
import com.privovio.v4.utils.IntentMetaData;
import com.privovio.v4.utils.SslDefaults;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.Traversal;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.alerts.AlertBuilder;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.ButtonStyle;
import com.privovio.v4.widget.alerts.NestAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the listener for every panel fragment, so each user action on a panel arrives as one of
 * these interface callbacks and is turned here into a panel change, an alert or a request
 * fragment.
 */
public class LoginActivity extends BaseActivity implements ResponseListener, Retryable,
                                                           LoginListener, SignUpListener,
                                                           TermsOfServiceListener, ChangeEmailListener,
                                                           VerifyEmailListener, ResetPasswordListener,
                                                           NetworkErrorListener, AlertClickListener {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^.+@[^\\s^@]+\\.[^\\s^@]+$", Pattern.CASE_INSENSITIVE);

    private final int loginAnimateIn = R.integer.login_animate_in;
    private final int loginAnimateOut = R.integer.login_animate_out;
    private final int loginExitAnimateOut = R.integer.login_exit_animate_out;
    private final int loginExitAnimateIn = R.integer.login_exit_animate_in;

    /**
     * Callbacks for loader 103, which onSubmit2 starts for demo email addresses and
     * restoreLoaderState reattaches after recreation.
     */
    private final android.support.v4.app.LoaderManager.LoaderCallbacks<List<CacheEntry>> bucketLoaderCallbacks = new LoginAccountsLoaderCallbacks(this);

    /**
     * Assigned in findViews; they stay null if panel setup never runs, and onSaveInstanceState
     * checks for that.
     */
    View loginContainer, houseContainer, loadingSpinnerContainer, learnMoreView;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread after the current message. onDestroy drops any that are still pending.
     */
    Handler handler3 = new Handler();

    /**
     * Id of the container that every panel replaces; getCurrentFragment looks the panel up by this
     * id.
     */
    private int loginContainerId;
    /**
     * Filled by loadWeatherStructures with at most one listener per postal and country pair. It is
     * emptied by removeWeatherListeners, which onStop, restartLogin and finishWithMainActivity all
     * reach.
     */
    private ArrayList<WeatherUpdateListener> weatherListeners = new ArrayList<>();
    /**
     * True while the spinner or house transition stands in for the panel. beginLoading,
     * transitionPanel and the demo sign-in path set it; hideLoadingSpinner clears it. It is saved
     * under "currently_loading_key", and showFragmentOrReplace uses it to choose between fading
     * and sliding.
     */
    private boolean loading = false;
    /**
     * Every request fragment here is built with this tier, and showNetworkError shows text only
     * when it is not PRODUCTION.
     */
    private Tier currentTier;
    private TextView currentTierText;
    private TextView buildVersionText;
    private TextView networkErrorText;
    private View nestHouseView;
    /**
     * One explicit intent per entry of the "post_login_activities" extra, built only on a fresh
     * start; null when the extra is absent.
     */
    private Intent[] postLoginIntents = null;

    private android.support.v4.app.LoaderManager.LoaderCallbacks<Boolean> accountLoaderCallbacks = new LoginConditionLoaderCallbacks(this);
    private android.support.v4.app.LoaderManager.LoaderCallbacks<CZResponse> weatherLoaderCallbacks = new LoginLoaderCallbacks(this);
    private DialogInterface.OnClickListener dialogClickListener = new TierPickerListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener landscapeLayoutListener = new LoginReadyListener(this);
    private UserListener dataChangeListener = new LoginDataListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener portraitLayoutListener = new LoginLayoutListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        if (DeviceUtils.supportsActionModeOverlay()) {
            requestWindowFeature(10);
        }
        setContentView(R.layout.login_container_layout);
        // shouldSkipSetup always returns false, so the panels are always set up.
        if (!this.shouldSkipSetup()) {
            this.restoreOrStartPanels(savedInstanceState);
        }
    }

    /**
     * findViews must run first, because initCurrentTier and setBuildVersion write to the text
     * views it finds. Registering with ResponseBroadcaster is what routes onStatus here. A
     * retained request fragment that has not started yet is started now.
     */
    private void restoreOrStartPanels(Bundle savedInstanceState) {
        this.findViews();
        this.initCurrentTier();
        LoginActivity.setBuildVersion(this.buildVersionText);
        ResponseBroadcaster.getInstance().addListener(this);
        StartupRequestFragment responseFragment = StartupRequestFragment.findRequestFragment(this);
        if (responseFragment != null && !responseFragment.isRequestStarted()) {
            responseFragment.startRequest();
        }
        // Fresh start: the cache is cleared and the panel is chosen from "default_panel_key". The
        // order is obsolete client, then network error, then logged in (sign in at once with the
        // stored token), and otherwise the account panel with learn-more shown.
        if (savedInstanceState == null) {
            DataCache.clearAll();
            IntentMetaData[] activities = this.readPostLoginActivities();
            if (activities != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("received post login activities: ");
                sb.append(activities.length);
                this.buildPostLoginIntents(activities);
            }
            String defaultKey = this.getDefaultPanelKey();
            if ("obsolete_client".equals(defaultKey)) {
                this.showFragment(new ObsoleteClientFragment());
                this.attachOrientationLayoutListener();
                return;
            } else if ("network_error".equals(defaultKey)) {
                // When SnapshotManager holds a transport URL, the network error is dropped. The
                // URL is cleared and a normal sign-in is run instead.
                if (!TextUtils.isEmpty(SnapshotManager.getTransportUrl())) {
                    SnapshotManager.clearTransportUrl();
                    this.showSignInPanel();
                    return;
                }
                this.showFragment(new NetworkErrorFragment());
                // The code name is read back from "network_error_type", which
                // launchWithNetworkError always sets together with this key. Enum.valueOf throws
                // if the extra is missing or names no constant.
                this.showNetworkError(this.getNetworkErrorType().toString());
                this.attachOrientationLayoutListener();
                return;
            } else if (AccountPrefs.isLoggedIn()) {
                this.showSignInPanel();
                return;
            } else {
                DrawerStateManager.clearPreferences(this);
                this.showAccountPanel();
                return;
            }
        }

        // Recreated instance: the layout listener is attached again, learn-more visibility and the
        // loading flag are restored, and a live loader is reconnected. If loading was in progress,
        // LoginFinishRunnable is posted so it runs after this setup finishes.
        this.attachOrientationLayoutListener();
        // Bundle.getInt returns 0, which is View.VISIBLE, when onSaveInstanceState skipped the key
        // because the views were null.
        this.learnMoreView.setVisibility(savedInstanceState.getInt("learn_more_visibility_key"));
        this.loading = savedInstanceState.getBoolean("currently_loading_key");
        this.restoreLoaderState();
        if (this.loading) {
            this.handler3.post(new LoginFinishRunnable(this));
        }
    }

    /**
     * Reconnects at most one loader, checked in the order 102 (weather), 101 (account), 103 (demo
     * buckets). initLoader on an existing id attaches the new callbacks without restarting the
     * work, unlike the restartLoader calls used to start them.
     */
    private void restoreLoaderState() {
        android.support.v4.app.LoaderManager loaderManager = this.getSupportLoaderManager();
        if ((android.support.v4.content.Loader) loaderManager.getLoader(102) != null) {
            loaderManager.initLoader(102, null, this.weatherLoaderCallbacks);
        } else if ((android.support.v4.content.Loader) loaderManager.getLoader(101) != null) {
            loaderManager.initLoader(101, null, this.accountLoaderCallbacks);
        } else if ((android.support.v4.content.Loader) loaderManager.getLoader(103) != null) {
            loaderManager.initLoader(103, null, this.bucketLoaderCallbacks);
        }
    }

    /**
     * executePendingTransactions attaches LoginFragment before showInitialPanel posts its runnable
     * and starts the login work.
     */
    private void showSignInPanel() {
        this.showFragment(new LoginFragment());
        this.getSupportFragmentManager().executePendingTransactions();
        this.showInitialPanel();
    }

    /**
     * The spacer exists only in some layouts, so its weight listener is added only when the view
     * is found and its observer is alive. The spinner starts hidden.
     */
    private void findViews() {
        View spacer = this.findViewById(R.id.spacer_view);
        if (spacer != null) {
            ViewTreeObserver vto = spacer.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LoginWeightLayoutListener(this, spacer));
            }
        }
        this.loginContainerId = R.id.login_container;
        this.loginContainer = this.findViewById(this.loginContainerId);
        this.houseContainer = this.findViewById(R.id.house_container);
        this.loadingSpinnerContainer = this.findViewById(R.id.loading_spinner_container);
        this.currentTierText = (TextView) this.findViewById(R.id.current_tier);
        this.buildVersionText = (TextView) this.findViewById(R.id.current_build);
        this.networkErrorText = (TextView) this.findViewById(R.id.network_error_text);
        this.nestHouseView = this.findViewById(R.id.nest_house);
        this.learnMoreView = this.findViewById(R.id.learn_more);
        this.loadingSpinnerContainer.setVisibility(View.GONE);

        learnMoreView.setOnClickListener(new LearnMoreClickListener(this));
    }

    /**
     * Dropping every posted runnable stops them from touching views of a destroyed activity.
     * removeListener pairs with the addListener call in restoreOrStartPanels.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler3.removeCallbacksAndMessages(null);
        ResponseBroadcaster.getInstance().removeListener(this);
    }

    /**
     * Builds an array of the same length and order as metas. Each intent targets the named class
     * in this package and copies the entry's extras only when it has some.
     */
    private void buildPostLoginIntents(IntentMetaData[] metas) {
        this.postLoginIntents = new Intent[metas.length];

        for (int i = 0; i < metas.length; ++i) {
            Intent intent = new Intent();

            StringBuilder sb = new StringBuilder();
            sb.append("creating intent for activity: ");
            sb.append(metas[i].getName());
            intent.setClassName(this, metas[i].getName());

            Bundle bundle = metas[i].getExtras();

            if (bundle != null) {
                intent.putExtras(bundle);
            }

            this.postLoginIntents[i] = intent;
        }
    }

    /**
     * Returns null when the extra is absent. Each element is cast to IntentMetaData, so any other
     * Parcelable in the array throws ClassCastException.
     */
    private IntentMetaData[] readPostLoginActivities() {
        Intent intent = this.getIntent();
        Parcelable[] parcels = intent.getParcelableArrayExtra("post_login_activities");

        if (parcels == null) {
            return null;
        }
        IntentMetaData[] metas = new IntentMetaData[parcels.length];
        for (int i = 0; i < parcels.length; ++i) {
            metas[i] = ((IntentMetaData) parcels[i]);
        }
        return metas;
    }

    private boolean shouldSkipSetup() {
        return false;
    }

    /**
     * restartLoader discards any existing loader 101 and starts fresh, whereas restoreLoaderState
     * reattaches with initLoader.
     */
    private void startAccountLoader() {
        getSupportLoaderManager().restartLoader(101, null, this.accountLoaderCallbacks);
    }

    final void startWeatherLoader() {
        getSupportLoaderManager().restartLoader(102, null, this.weatherLoaderCallbacks);
    }

    /**
     * Runs only when the cache holds users and all are valid. Then the service callback is hooked
     * and the user is routed. routeByAccountState returns at once if no settings exist for the
     * stored user id.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DataCache.hasUsers() && DataCache.areAllUsersValid()) {
            this.registerWeatherCallback();
            this.routeByAccountState(DataCache.getUserSettings(AccountPrefs.getUserId()));
        }
    }

    /**
     * When findViews never ran, nothing is saved, and a restore then falls back to Bundle
     * defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.learnMoreView != null && this.loadingSpinnerContainer != null) {
            outState.putInt("learn_more_visibility_key", Integer.valueOf(this.learnMoreView.getVisibility()));
            outState.putInt("loading_spinner_visibility_key", Integer.valueOf(this.loadingSpinnerContainer.getVisibility()));
            outState.putBoolean("currently_loading_key", Boolean.valueOf(this.loading));
        }
    }

    /**
     * Any status broadcast to this listener relaunches the screen on the network-error panel and
     * finishes this instance.
     */
    @Override
    public void onStatus(ResponseCode code) {
        LoginActivity.launchWithNetworkError(this, code);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connect and disconnect calls pair onStart with onStop, and so do the data and
        // weather listener registrations.
        ApplicationCallbackManager.getInstance().connectComponent(this.getComponentName());
        this.registerListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationCallbackManager.getInstance().disconnectComponent(this.getComponentName());
        this.unregisterListeners();
    }

    /**
     * Stores the tier, persists it, updates the label and applies its SSL defaults, so requests
     * built after this call use the new tier.
     */
    final void saveCustomTier(Tier tier) {
        this.currentTier = tier;
        AccountPrefs.saveTier(tier);
        StringBuilder sb = new StringBuilder();
        sb.append("Saving custom tier: ");
        sb.append(this.currentTier.getName());
        this.currentTierText.setText(tier.getName());
        SslDefaults.applyTier(tier);
    }

    private void initCurrentTier() {
        // The saved tier (a custom one when tier_id names it, as TierSaveListener saves it) is
        // used, with its SSL defaults; without one the default host's tier.
        this.currentTier = AccountPrefs.getTierOrDefault(Tiers.findTier("home.vendor.example"));
        SslDefaults.applyTier(this.currentTier);
        ViewUtils.setVisible(this.currentTierText, false);
        this.currentTierText.setText(this.currentTier.getName());
    }

    /**
     * On PRODUCTION the call does nothing, so the error text stays hidden. The check compares tier
     * references.
     */
    final void showNetworkError(String s) {
        if (this.currentTier != Tiers.PRODUCTION) {
            this.networkErrorText.setVisibility(View.VISIBLE);
            this.networkErrorText.setText(s);
        }
    }

    final void hideNetworkError() {
        this.networkErrorText.setText(null);
        this.networkErrorText.setVisibility(View.GONE);
    }

    /**
     * Sets a fixed build string but leaves the label hidden.
     */
    private static void setBuildVersion(TextView textView) {
        textView.setText("Build Version: 4.5.0.6");
        ViewUtils.setVisible(textView, false);
    }

    public static void launch(Activity activity) {
        launchWithTraversal(activity, null);
    }

    /**
     * Sends the logout broadcast, then starts this screen with NEW_TASK and CLEAR_TASK, so it
     * becomes the only activity in a fresh task. Traversals go under "traversal_parcel", and the
     * caller is finished.
     */
    public static void launchWithTraversal(Activity activity, ArrayList<Traversal> arraylist) {
        Intent intent = new Intent();
        if (arraylist != null) {
            intent.putParcelableArrayListExtra("traversal_parcel", arraylist);
        }

        NestFragmentActivity.sendLogoutBroadcast(activity);

        intent.setClass(activity, LoginActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    /**
     * No task flags are set, so only the caller is finished. The code travels as its toString
     * text; getNetworkErrorType parses it back with valueOf, which works only while toString
     * yields the constant's name.
     */
    public static void launchWithNetworkError(Activity activity, ResponseCode responseCode) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("default_panel_key", "network_error");
        intent.putExtra("network_error_type", responseCode.toString());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    public static void launchForObsoleteClient(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("default_panel_key", "obsolete_client");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    private ResponseCode getNetworkErrorType() {
        return ResponseCode.valueOf(this.getIntent().getExtras().getString("network_error_type"));
    }

    /**
     * Never returns null: with no extras or no key the result is "", which matches neither special
     * key, so the login-state branches decide.
     */
    private String getDefaultPanelKey() {
        String result = null;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("default_panel_key");
        } else {
            result = "";
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Can be null before the first replace transaction has executed.
     */
    final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(this.loginContainerId);
    }

    /**
     * Posts LoginStepRunnable, then hides learn-more (INVISIBLE keeps its layout space). It loads
     * the account from a pending snapshot, or else sends the stored token to the server.
     */
    private void showInitialPanel() {
        this.handler3.post(new LoginStepRunnable(this));
        this.learnMoreView.setVisibility(View.INVISIBLE);
        if (SnapshotManager.isSnapshotLoadPending()) {
            this.startAccountLoader();
        } else {
            this.runLoginTask();
        }
    }

    /**
     * Uses commit rather than commitAllowingStateLoss, so it must run before state is saved, as in
     * the onCreate path.
     */
    final void showFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(this.loginContainerId, fragment);
        transaction.commit();
    }

    private void showAccountPanel() {
        this.learnMoreView.setVisibility(View.VISIBLE);
        this.showFragment(new LoginFragment());
        this.attachOrientationLayoutListener();
        this.attachFadeLayoutListener();
    }

    /**
     * The request fragment is registered through addRequestFragment before startRequest, the same
     * order every request in this class follows.
     */
    final void runLoginTask() {
        TierAuthFragment loginFragment = new TierAuthFragment(this.currentTier, AccountPrefs.getToken());
        StartupRequestFragment.addRequestFragment(loginFragment, this);
        loginFragment.startRequest();
    }

    private void resetPanelAndRedraw() {
        this.getSupportFragmentManager().executePendingTransactions();

        this.handler3.post(new LoginLayoutRunnable(this));
    }

    /**
     * Pending transactions run first so that a just-committed panel has a view to hide. The panel
     * goes GONE and the spinner takes its place.
     */
    private void showSpinnerOnly() {
        this.getSupportFragmentManager().executePendingTransactions();

        Fragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            fragment.getView().setVisibility(View.GONE);
        }

        this.loadingSpinnerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Portrait hides the panel behind the spinner; landscape executes pending transactions and
     * posts LoginLayoutRunnable.
     */
    final void beginLoading() {
        if (this.isPortrait())
            this.showSpinnerOnly();
        else {
            this.resetPanelAndRedraw();
        }
        this.loading = true;
    }

    /**
     * Moves only along x, from 0 to distance, over the house animation duration with ease-in-out.
     */
    private Animation createHouseSlideAnimation(Animation.AnimationListener listener) {
        int duration = this.getResources().getInteger(R.integer.translate_house_animation_duration);
        int distance = this.getHouseSlideDistance();
        TranslateAnimation animation = new TranslateAnimation(0.0F, distance, 0.0F, 0.0F);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * The house slide starts after default_animation_duration, which is also the panel fade's
     * length, so the panel fades out before the house moves. fillAfter keeps the house at its end
     * position. LoginFadeOutListener receives the distance and onComplete.
     */
    private void slideHouseAndFadePanel(Runnable onComplete) {
        int distance = this.getHouseSlideDistance();
        Animation houseAnimation = this.createHouseSlideAnimation(new LoginFadeOutListener(this, distance, onComplete));
        int delay = this.getResources().getInteger(R.integer.default_animation_duration);
        houseAnimation.setStartOffset(delay);
        houseAnimation.setFillAfter(true);
        this.houseContainer.startAnimation(houseAnimation);
        View fragmentView = this.getCurrentFragment().getView();
        Animation fadeOut = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out);
        fadeOut.setDuration(delay);
        fadeOut.setFillAfter(true);
        fragmentView.startAnimation(fadeOut);
        // Marked INVISIBLE right away. A parent still draws a child with a running animation, so
        // the fade plays out and the panel stays hidden afterwards.
        fragmentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Portrait variant: the panel goes GONE while its fade-out runs and the spinner fades in at
     * the same time. LoginPostAnimationListener receives onComplete.
     */
    private void fadePanelToSpinner(Runnable onComplete) {
        View fragmentView = this.getCurrentFragment().getView();
        fragmentView.setVisibility(View.GONE);
        Animation fadeOut = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new LoginPostAnimationListener(this, onComplete));
        fragmentView.startAnimation(fadeOut);
        this.loadingSpinnerContainer.setVisibility(View.VISIBLE);
        this.loadingSpinnerContainer.startAnimation(AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_in));
    }

    /**
     * Shared by logout, retry and startPendingLoginWithSpinner. onComplete is handed to the
     * orientation's animation listener, and learn-more is faded out if it is showing.
     */
    private void transitionPanel(Runnable onComplete) {
        if (this.isPortrait()) {
            this.fadePanelToSpinner(onComplete);
        } else {
            this.slideHouseAndFadePanel(onComplete);
        }
        if (this.learnMoreView.getVisibility() == View.VISIBLE) {
            this.hideLearnMore();
        }
        this.loading = true;
    }

    final void fadeInFragment(int delay) {
        this.animateFragment(delay, R.anim.fade_in, View.VISIBLE);
    }

    /**
     * Sets the visibility before starting the animation, so the view ends in that state once the
     * animation is over.
     */
    final void animateFragment(int delay, int animationId, int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), animationId);
        animation.setStartOffset(delay);
        animation.setInterpolator(new AccelerateInterpolator());
        View fragmentView = this.getCurrentFragment().getView();
        fragmentView.setVisibility(visibility);
        fragmentView.startAnimation(animation);
    }

    /**
     * Moves the house centre to the screen centre. Example: a screen 1080 px wide gives a half of
     * 540; a house 200 px wide at screen x 100 gives 540 - 100 - 100 = 340 px to the right. The
     * result is negative when the house sits right of centre.
     */
    final int getHouseSlideDistance() {
        return getScreenHalfWidth() - this.nestHouseView.getWidth() / 2 - getHouseScreenX();
    }

    final void moveHouseTo(int offset) {
        this.moveHouseTo(offset, null);
    }

    /**
     * Resets the left margin to 0, then lets LoginSlideLayoutListener animate by offset over the
     * house duration after the next layout pass. hideLoadingSpinner passes 0 to bring the house
     * back.
     */
    private void moveHouseTo(int offset, Runnable onComplete) {
        int duration = this.getResources().getInteger(R.integer.translate_house_animation_duration);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.houseContainer.getLayoutParams();
        layoutParams.leftMargin = 0;
        this.houseContainer.setLayoutParams(layoutParams);
        this.houseContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LoginSlideLayoutListener(this, offset, duration, onComplete));
    }

    /**
     * Compares against Configuration.ORIENTATION_PORTRAIT, whose value is 1.
     */
    final boolean isPortrait() {
        return this.getResources().getConfiguration().orientation == 1;
    }

    private int getScreenHalfWidth() {
        return this.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Gives the absolute screen x, so getHouseSlideDistance compares it with half the display
     * width in the same coordinates.
     */
    private int getHouseScreenX() {
        int[] locationOnScreen = new int[2];
        this.nestHouseView.getLocationOnScreen(locationOnScreen);
        return locationOnScreen[0];
    }

    private void attachFadeLayoutListener() {
        this.loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LoginFadeLayoutListener(this));
    }

    /**
     * Chooses the listener for the orientation at the time of the call. commitFragmentTransition
     * calls this again after each panel swap.
     */
    private void attachOrientationLayoutListener() {
        if (this.getResources().getConfiguration().orientation == 1) {
            this.loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.portraitLayoutListener);
        } else {
            this.loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.landscapeLayoutListener);
        }
    }

    /**
     * Assumes the panel view sits in a LinearLayout, because of the cast.
     */
    final void setFragmentTopMargin(int topMargin) {
        Fragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            View fragmentView = fragment.getView();
            LinearLayout.LayoutParams fragmentViewLayoutParams = (LinearLayout.LayoutParams) fragmentView.getLayoutParams();
            fragmentViewLayoutParams.topMargin = topMargin;
            fragmentView.setLayoutParams(fragmentViewLayoutParams);
        }
    }

    // Shifts the current panel so that its baseline lines up with the vertical centre of the house.
    final void alignFragmentWithHouse() {
        Fragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            View fragmentView = fragment.getView();
            if (fragment instanceof OffsetProvider) {
                // The offset is measured from the panel's own top, so top is added to put it in
                // container coordinates. Example: a house with top 300 and height 200 has its
                // centre at 400; a panel with top 100 and offset 150 gives a baseline of 250 and a
                // new margin of 150.
                int baseline = ((OffsetProvider) fragment).getOffset() + fragment.getView().getTop();
                int newTopMargin = this.nestHouseView.getTop() + this.nestHouseView.getHeight() / 2 - baseline;
                LinearLayout.LayoutParams currentPanelLayoutParams = (LinearLayout.LayoutParams) fragmentView.getLayoutParams();
                // A zero result leaves the layout params untouched, which avoids a needless
                // relayout.
                if (newTopMargin != 0) {
                    currentPanelLayoutParams.topMargin = newTopMargin;
                    fragmentView.setLayoutParams(currentPanelLayoutParams);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("fragment not baseline calculator: ");
                sb.append(fragment.getClass().getSimpleName());
            }
        }
    }

    /**
     * Going back toward the login panel, so the exit values are used first. The four values reach
     * setCustomAnimations as enter, exit, pop-enter and pop-exit, in that order.
     */
    private void showFragmentExitAnimated(Fragment fragment) {
        this.commitFragmentTransition(fragment, R.integer.login_exit_animate_in, R.integer.login_animate_out, 0, 0);
    }

    private void replaceFragmentAnimated(Fragment fragment) {
        this.commitFragmentTransition(fragment, R.integer.login_animate_in, R.integer.login_exit_animate_out, R.integer.login_exit_animate_in,
                R.integer.login_animate_out);
    }

    /**
     * commitAllowingStateLoss lets request results that arrive after state is saved still swap the
     * panel without throwing. The orientation listener is attached again for the new panel's
     * layout.
     */
    private void commitFragmentTransition(Fragment fragment, int portifeAnimIn, int portlifeAnimOut, int landAnimIn, int landAimOut) {
        android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(portifeAnimIn, portlifeAnimOut, landAnimIn, landAimOut);
        transaction.replace(this.loginContainerId, fragment);
        transaction.commitAllowingStateLoss();
        this.attachOrientationLayoutListener();
    }

    /**
     * The current panel must implement EmailProvider. Its typed address is carried back into the
     * new LoginFragment.
     */
    @Override
    public void tryPopBackStackImmediate() {
        EmailProvider currentFragment = (EmailProvider) this.getCurrentFragment();
        LoginFragment newfragment = new LoginFragment();
        newfragment.setEmailAddress(currentFragment.getEmailAddress());
        this.showFragmentExitAnimated(newfragment);
    }

    /**
     * Ignored while a CreateAccountFragment is already running. Checks run in order: password
     * length, then email, then password match, then network, and each failure shows its own alert.
     * Only after all pass does the panel show its spinner and the request start.
     */
    @Override
    public void onSignUp(String email, String password, String passwordConfirm) {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment != null && requestFragment instanceof CreateAccountFragment && requestFragment.isRequestStarted()) {
            return;
        }

        if (this.isValidPassword(password) && this.isValidEmail(email)) {
            if (!password.equals(passwordConfirm)) {
                this.showStringResourceAlert(R.string.alert_account_password_mismatch_title, R.string.alert_account_password_mismatch_body);
            } else if (!ConnectivityChecker.isNetworkAvailable(this, this.currentTier)) {
                this.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            } else {
                ((SignUpFragment) this.getCurrentFragment()).showSpinner();
                CreateAccountFragment createAccountTask = new CreateAccountFragment(this.currentTier, email, password);
                StartupRequestFragment.addRequestFragment(createAccountTask, this);
                createAccountTask.startRequest();
            }
        }
    }

    /**
     * The current panel must be a LoginFragment; its email is copied into the sign-up panel.
     */
    @Override
    public void onSignUp() {
        LoginFragment currentFragment = (LoginFragment) this.getCurrentFragment();
        SignUpFragment newfragment = new SignUpFragment();
        newfragment.setEmailAddress(currentFragment.getEmailAddress());
        this.replaceFragmentAnimated(newfragment);
    }

    @Override
    public void onForgotPassword() {
        EmailProvider currentFragment = (EmailProvider) this.getCurrentFragment();
        ResetPasswordFragment newfragment = new ResetPasswordFragment();
        newfragment.setEmailAddress(currentFragment.getEmailAddress());
        this.replaceFragmentAnimated(newfragment);
    }

    /**
     * Proceeds only when no SignInFragment is pending or the pending one has already responded.
     * Demo addresses skip the network check and go through loader 103; others need a network
     * before SignInFragment starts.
     */
    @Override
    public void onSubmit2(String email, String password) {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment == null || !(requestFragment instanceof SignInFragment) || requestFragment.isResponded()) {
            LoginFragment currentFragment = (LoginFragment) this.getCurrentFragment();
            if (DemoDataHelper.isDemoEmail(email)) {
                currentFragment.disableInput();
                currentFragment.showSpinner();
                this.loading = true;
                this.getSupportLoaderManager().restartLoader(103, null, this.bucketLoaderCallbacks);
            } else if (!ConnectivityChecker.isNetworkAvailable(this, this.currentTier)) {
                this.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            } else {
                currentFragment.disableInput();
                currentFragment.showSpinner();
                SignInFragment signInTask = new SignInFragment(this.currentTier, email, password);
                StartupRequestFragment.addRequestFragment(signInTask, this);
                signInTask.startRequest();
            }
        }
    }

    /**
     * Returns to a fresh verification panel with the backward animations.
     */
    @Override
    public void onBack() {
        this.showFragmentExitAnimated(VerifyEmailFragment.newInstance());
    }

    /**
     * Each entry goes into DataCache, then the account is taken from the first cached user. For
     * non-demo users, a notification with id 0 opens MainActivity and replaces any earlier one
     * with that id. The screen then finishes.
     */
    final void saveBucketsAndNotify(List<CacheEntry> cacheEntries) {
        for (CacheEntry cacheEntry : cacheEntries) {
            StringBuilder sb = new StringBuilder();
            sb.append("Putting in bucket: ");
            sb.append(cacheEntry.toString());
            DataCache.addItem(cacheEntry);
        }
        // Sets a static flag on RequestThread, so it affects every sender in the process, not
        // just this activity.
        RequestThread.sendingDisabled = true;

        this.saveAccountFromBucket();
        if (!DemoDataHelper.isDemoUser()) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
                                                                    new Intent(this.getApplicationContext(), MainActivity.class), 0);
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this)
                    .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).setContentTitle(
                    "Obsidian").setContentText("You are currently in snapshot mode.");
            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            manager.notify(0, builder.build());
        }
        this.finishWithMainActivity();
    }

    /**
     * Relies on at least one user in the cache. The account is built on the INTEGRATION tier with
     * a literal token string, and only the login, not the token, is persisted.
     */
    private void saveAccountFromBucket() {
        UserItem bucket = DataCache.getAllUsers().get(0);
        UserAccount userAccount = new UserAccount(Tiers.INTEGRATION, bucket.getEmail(), "token", bucket.getUserId());
        Main.instance.setUserAccount(userAccount);
        AccountPrefs.saveLogin(userAccount.getTier(), userAccount.getEmail(), userAccount.getUserId());
    }

    /**
     * Queues an update that marks the user's current terms version as accepted. Next comes
     * verification when the email is unverified; otherwise the spinner is hidden.
     */
    @Override
    public void onAgree() {
        UserSettings settings = DataCache.getUserSettings(AccountPrefs.getUserId());
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().setTosAcceptedVersion(
                AccountPrefs.getUserId(), settings.getCurrentTosVersion()).getPendingUpdates());
        if (!settings.isEmailVerified()) {
            this.replaceFragmentAnimated(VerifyEmailFragment.newInstance());
        } else {
            this.hideLoadingPanel();
        }
    }

    /**
     * Skipped while an EmailVerifyFragment is already running; otherwise the panel is locked and a
     * new request starts.
     */
    @Override
    public void resendVerification() {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment == null || !(requestFragment instanceof EmailVerifyFragment) || !requestFragment.isRequestStarted()) {
            VerifyEmailFragment currentFragment = (VerifyEmailFragment) this.getCurrentFragment();
            currentFragment.disableInput();
            currentFragment.showSpinner();
            EmailVerifyFragment emailVerifyTask = new EmailVerifyFragment();
            StartupRequestFragment.addRequestFragment(emailVerifyTask, this);
            emailVerifyTask.startRequest();
        }
    }

    /**
     * Substitutes the current terms version into the page template before opening it.
     */
    @Override
    public void onMoreInfo() {
        UserSettings settings = DataCache.getUserSettings(AccountPrefs.getUserId());
        String url = TemplateFormatter.fromString(this.getResources(), "https://vendor.example/-apps/terms/?tos_version={{version}}").with("version", String.valueOf(
                settings.getCurrentTosVersion())).toString();
        ViewUtils.openUrl(this, url);
    }

    /**
     * Skipped while a TierSessionFragment is running. The request is registered but not started
     * here; it is handed to LoginBindRunnable, which becomes the panel transition's completion
     * step.
     */
    @Override
    public void onLogout() {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment == null || !(requestFragment instanceof TierSessionFragment) || !requestFragment.isRequestStarted()) {
            InputControl currentFragment = (InputControl) this.getCurrentFragment();
            currentFragment.disableInput();
            TierSessionFragment fragment2 = new TierSessionFragment(this.currentTier, AccountPrefs.getToken());
            StartupRequestFragment.addRequestFragment(fragment2, this);
            this.transitionPanel(new LoginBindRunnable(this, fragment2));
        }
    }

    /**
     * Resets the UI first (login panel, spinner hidden, learn-more shown), then clears weather,
     * cache, stored login and drawer preferences. Listeners are removed first so stale weather
     * results do not route the user.
     */
    final void restartLogin() {
        this.removeWeatherListeners();
        this.showAccountFragmentWithFade();
        this.hideLoadingSpinner(null, true);
        WeatherUpdater.refreshAll();
        DataCache.clearAll();
        AccountPrefs.clearLogin();
        DrawerStateManager.clearPreferences(this);
    }

    /**
     * Structures without a postal or country code are skipped, so a user with no such structures
     * counts as ready. It returns false at the first pair with no cached weather.
     */
    private boolean allPostalCodesHaveWeather() {
        String[] sids = DataCache.getUser(Main.instance.getUserAccount().getUserId()).toArray();
        for (String sid : sids) {
            Structure structure = DataCache.getStructure(sid);
            String postalCode = structure.getLocale();
            String countryCode = structure.getCountryCode();
            if ((!TextUtils.isEmpty(postalCode)) && (!TextUtils.isEmpty(countryCode)) && (!WeatherUpdater.hasWeather(postalCode, countryCode))) {
                StringBuilder sb = new StringBuilder();
                sb.append("no weather for postal code: ");
                sb.append(postalCode);
                sb.append(" country code: ");
                sb.append(countryCode);
                return false;
            }
        }
        return true;
    }

    /**
     * A listener with a null recorded code never matches; both codes must be equal to count.
     */
    private boolean hasWeatherListener(String postalCode, String countryCode) {
        for (WeatherUpdateListener listener : this.weatherListeners) {
            String recordedPostalCode = listener.getPostalCode();
            String recordedCountryCode = listener.getCountryCode();
            if (recordedPostalCode == null || (!recordedPostalCode.equals(postalCode)) || (recordedCountryCode == null) || (
                    !recordedCountryCode.equals(countryCode))) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing until every structure has weather. Then it finishes to MainActivity when terms
     * and verification are done, or routes to the missing step.
     */
    final void checkAccountReadiness() {
        if (this.allPostalCodesHaveWeather()) {
            if (this.isFullySetup()) {
                this.finishWithMainActivity();
            } else {
                this.routeByAccountState(DataCache.getUserSettings(AccountPrefs.getUserId()));
            }
        }
    }

    private boolean isFullySetup() {
        return this.isSetupComplete() && this.isAccountVerified();
    }

    /**
     * Example: accepted version 3 and required version 4 gives false, so routeByAccountState shows
     * the terms panel.
     */
    private boolean isSetupComplete() {
        UserSettings settings = DataCache.getUserSettings(AccountPrefs.getUserId());
        return settings.getAcceptedTosVersion() >= settings.getRequiredTosVersion();
    }

    private boolean isAccountVerified() {
        return DataCache.getUserSettings(AccountPrefs.getUserId()).isEmailVerified();
    }

    /**
     * Listeners are removed first so no cache or weather callback reaches a finishing screen. When
     * "extra_launched_from" is true, MainActivity is not started. CLEAR_TOP brings an existing
     * MainActivity forward and clears what sits above it.
     */
    private void finishWithMainActivity() {
        this.unregisterListeners();
        Bundle bundle = this.getIntent().getExtras();
        if ((bundle == null) || (!bundle.getBoolean("extra_launched_from"))) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(intent.getFlags());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
        Traversal.startTraversalsFrom(this);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
        SnapshotManager.clearSnapshotLoadFlag();
    }

    /**
     * Priority is terms, then email verification, then weather readiness. A panel already showing
     * the needed step is left alone, and ChangeEmailFragment counts as part of verification. It
     * returns silently for null settings or when logged out.
     */
    final void routeByAccountState(UserSettings userSettings) {
        if (userSettings == null) {
            return;
        }

        if (!AccountPrefs.isLoggedIn()) {
            return;
        }

        Fragment currentFragment = this.getCurrentFragment();
        if (userSettings.getAcceptedTosVersion() < userSettings.getRequiredTosVersion()) {
            if (!(currentFragment instanceof TermsOfServiceFragment)) {
                this.showFragmentOrReplace(new TermsOfServiceFragment());
            }
        } else if (!userSettings.isEmailVerified()) {
            if ((!(currentFragment instanceof VerifyEmailFragment)) && (!(currentFragment instanceof ChangeEmailFragment))) {
                this.showFragmentOrReplace(VerifyEmailFragment.newInstance());
            }
        } else if (this.allPostalCodesHaveWeather()) {
            this.finishWithMainActivity();
        }
    }

    /**
     * While loading, the panel fades in at once and the spinner is dismissed; otherwise the panel
     * slides in with the forward animations.
     */
    private void showFragmentOrReplace(Fragment fragment) {
        if (this.loading) {
            this.commitFragmentTransition(fragment, R.anim.fade_in, 0, 0, 0);
            this.getSupportFragmentManager().executePendingTransactions();
            this.hideLoadingPanel();
        } else {
            this.replaceFragmentAnimated(fragment);
        }
    }

    private void hideLoadingPanel() {
        this.hideLoadingSpinner(null, false);
    }

    /**
     * Portrait sets the spinner GONE while its fade-out still plays, and
     * LoginDelayedAnimationListener gets onComplete. Landscape shows the panel again and slides
     * the house back to offset 0. The loading flag is cleared right away, before any animation
     * ends.
     */
    private void hideLoadingSpinner(Runnable onComplete, boolean showLearnMore) {
        if (this.isPortrait()) {
            this.loadingSpinnerContainer.setVisibility(View.GONE);
            Animation exitAnim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out);
            exitAnim.setAnimationListener(new LoginDelayedAnimationListener(this, onComplete));
            this.loadingSpinnerContainer.startAnimation(exitAnim);
            if (showLearnMore) {
                this.fadeView(R.anim.fade_in, this.learnMoreView, View.VISIBLE);
            }
        } else {
            this.getCurrentFragment().getView().setVisibility(View.VISIBLE);
            this.moveHouseTo(0, onComplete);
            if (showLearnMore) {
                this.fadeView(R.anim.fade_in, this.learnMoreView, View.VISIBLE);
            }
        }
        this.loading = false;
    }

    /**
     * The request fragment type lives in this package, while the panel of the same simple name
     * comes from the sign-in package. A valid demo address does nothing and shows no alert; an
     * invalid address gets isValidEmail's alert.
     */
    @Override
    public void requestPasswordReset(String email) {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment == null || !(requestFragment instanceof com.privovio.v4.activity.ResetPasswordFragment) || !requestFragment.isRequestStarted()) {
            if (this.isValidEmail(email) && !DemoDataHelper.isDemoEmail(email)) {
                if (!ConnectivityChecker.isNetworkAvailable(this, this.currentTier)) {
                    this.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
                } else {
                    ResetPasswordFragment currentFragment = (ResetPasswordFragment) this.getCurrentFragment();
                    currentFragment.showSpinner();
                    currentFragment.disableInput();
                    com.privovio.v4.activity.ResetPasswordFragment resetPasswordTask = new com.privovio.v4.activity.ResetPasswordFragment(this.currentTier, email);
                    StartupRequestFragment.addRequestFragment(resetPasswordTask, this);
                    resetPasswordTask.startRequest();
                }
            }
        }
    }

    /**
     * Skipped while a CredentialsLoginFragment is running. The new address is not validated here.
     */
    @Override
    public void onSubmit(String newEmail, String password) {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if (requestFragment == null || !(requestFragment instanceof CredentialsLoginFragment) || !requestFragment.isRequestStarted()) {
            ChangeEmailFragment currentFragment = (ChangeEmailFragment) this.getCurrentFragment();
            currentFragment.showSpinner();
            currentFragment.disableInput();
            CredentialsLoginFragment credentialsLoginTask = new CredentialsLoginFragment(newEmail, password);
            StartupRequestFragment.addRequestFragment(credentialsLoginTask, this);
            credentialsLoginTask.startRequest();
        }
    }

    @Override
    public void changeEmail() {
        this.replaceFragmentAnimated(new ChangeEmailFragment());
    }

    @Override
    public void showMoreInfo() {
        ViewUtils.openUrl(this, "http://support.vendor.example/");
    }

    private boolean isValidEmail(String email) {
        String trimmedEmail = email.trim();
        if (6 > trimmedEmail.length()) {
            this.showStringResourceAlert(R.string.alert_account_bad_address_title, R.string.alert_account_bad_address_body);
            return false;
        }
        if (!EMAIL_PATTERN.matcher(trimmedEmail).matches()) {
            this.getClass().getName();
            this.showStringResourceAlert(R.string.alert_account_bad_address_title, R.string.alert_account_bad_address_body);
            return false;
        }
        return true;
    }

    /**
     * Counts characters without trimming: "abcde" fails, "abcdef" passes. A failure shows the
     * short-password alert.
     */
    final boolean isValidPassword(String password) {
        if (6 > password.length()) {
            this.showStringResourceAlert(R.string.alert_account_password_short_title, R.string.alert_account_password_short_body);
            return false;
        }
        return true;
    }

    /**
     * Retry on the obsolete-client panel opens the app store.
     */
    @Override
    public void retry2() {
        Main.openAppStore(this);
    }

    /**
     * Disables every input in the panel so repeated taps cannot start a second transition;
     * LoginReloadRunnable is the completion step.
     */
    @Override
    public void retry() {
        ViewUtils.setViewGroupEnabled((ViewGroup) this.getCurrentFragment().getView(), false);

        transitionPanel(new LoginReloadRunnable(this));
    }

    /**
     * Main.instance holds one service callback, so this and refreshUserSession each replace
     * whatever callback was set before.
     */
    private void registerWeatherCallback() {
        Main.instance.setServiceCallback(new LoginServiceEnsurer(this));
    }

    /**
     * Unlike saveAccountFromBucket, this also stores the access token and passes the user's
     * weather URL to WeatherUpdater.forgetLocation.
     */
    final void saveAccount(UserAccount user) {
        Main.instance.setUserAccount(user);
        AccountPrefs.saveLogin(user.getTier(), user.getEmail(), user.getUserId());
        AccountPrefs.saveToken(user.getAccessToken());
        WeatherUpdater.forgetLocation(user.getWeatherUrl());
    }

    /**
     * The alert is added as a fragment tagged "MessageDialogFragment". commitAllowingStateLoss
     * lets alerts raised by late request results appear without throwing. showErrorAlert and
     * showStringResourceAlert pass action 0, which onAlertSelected treats as the default case.
     */
    private void showAlertDialog(String title, String body, int action) {
        Fragment alert = new AlertBuilder(this).setTitle(title).setBody(body)
                .addButton(this.getString(R.string.magma_alert_ok), ButtonStyle.BLUE, action).build();
        this.getSupportFragmentManager().beginTransaction().add(alert, "MessageDialogFragment")
                .commitAllowingStateLoss();
    }

    final void showErrorAlert(String title, String body) {
        this.showAlertDialog(title, body, 0);
    }

    final void showResourceAlert(int title, int body, int action) {
        Resources res = this.getResources();
        this.showAlertDialog(res.getString(title), res.getString(body), action);
    }

    final void showStringResourceAlert(int title, int body) {
        this.showAlertDialog(this.getResources().getString(title), this.getResources().getString(body), 0);
    }

    final void refreshUserSession() {
        Main.instance.setServiceCallback(new LoginServiceStarter(this));
    }

    private void registerListeners() {
        DataCache.addUserSettingsListener(this.dataChangeListener);
        this.addWeatherListeners();
    }

    private void addWeatherListeners() {
        for (WeatherUpdateListener weatherListener : this.weatherListeners) {
            WeatherUpdater.registerListener(this, weatherListener);
        }

    }

    private void hideLearnMore() {
        this.fadeView(R.anim.fade_out, this.learnMoreView, View.INVISIBLE);
    }

    private void fadeView(int animationId, View view, int visibility) {
        this.fadeViewWithOffset(animationId, view, visibility, 0);
    }

    /**
     * The delay is added to the start offset already defined in the animation resource.
     */
    final void fadeViewWithOffset(int animationId, View view, int visibility, int delay) {
        Animation anim = AnimationUtils.loadAnimation(this.getBaseContext(), animationId);
        anim.setStartOffset(anim.getStartOffset() + delay);
        view.setVisibility(visibility);
        view.startAnimation(anim);
    }

    /**
     * Executing the transaction at once puts LoginFragment in the container before restartLogin
     * calls hideLoadingSpinner, which in landscape reads the current panel's view.
     */
    private void showAccountFragmentWithFade() {
        this.commitFragmentTransition(new LoginFragment(), R.anim.fade_in, 0, 0, 0);
        this.getSupportFragmentManager().executePendingTransactions();
        this.fadeView(R.anim.fade_in, this.learnMoreView, View.VISIBLE);
    }

    /**
     * Registers one listener per new postal and country pair. Structures sharing a pair get only
     * one, since each add is seen by the next hasWeatherListener check. It returns true only if at
     * least one listener was added.
     */
    final boolean loadWeatherStructures() {
        String[] sIds = DataCache.getUser(Main.instance.getUserAccount().getUserId()).toArray();
        StringBuilder sb = new StringBuilder();
        sb.append("num structures; ");
        sb.append(sIds.length);

        boolean hasNewListener = false;

        for (String sId : sIds) {
            Structure structure = DataCache.getStructure(sId);
            String postcode = structure.getLocale();
            String countryCode = structure.getCountryCode();
            if ((!TextUtils.isEmpty(postcode)) && (!TextUtils.isEmpty(countryCode))) {
                if (!this.hasWeatherListener(postcode, countryCode)) {
                    LoginWeatherListener weatherListener = new LoginWeatherListener(this, postcode, countryCode);
                    WeatherUpdater.registerListener(this, weatherListener);
                    this.weatherListeners.add(weatherListener);

                    hasNewListener = true;
                }
            }
        }

        return hasNewListener;
    }

    /**
     * Unregisters every listener, then empties the list so a later loadWeatherStructures registers
     * them again.
     */
    private void removeWeatherListeners() {
        for (WeatherUpdateListener weatherListener : this.weatherListeners) {
            WeatherUpdater.unregisterListener(this, weatherListener);
        }

        this.weatherListeners.clear();
    }

    private void unregisterListeners() {
        DataCache.removeUserSettingsListener(this.dataChangeListener);
        this.removeWeatherListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras read later, by getNetworkErrorType and finishWithMainActivity, come from this new
        // intent.
        this.setIntent(intent);
    }

    /**
     * Only the password-reset-success alert, whose action id is that title's string resource id,
     * gets LoginDismissListener; every other action is ignored.
     */
    @Override
    public void onAlertSelected(NestAlert alert, int actionId) {
        switch (actionId) {
            case R.string.alert_startup_reset_password_success_title:
                alert.setOnDismissListener(new LoginDismissListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Skipped while an AccountSetupFragment is running. An idle one already registered is reused;
     * otherwise one is created for the current account. The panel's input is locked when a panel
     * exists.
     */
    final void startPendingLogin() {
        StartupRequestFragment requestFragment = StartupRequestFragment.findRequestFragment(this);
        if ((requestFragment == null || !(requestFragment instanceof AccountSetupFragment) || !requestFragment.isRequestStarted())) {
            AccountSetupFragment setupFragment;
            if ((requestFragment instanceof AccountSetupFragment)) {
                setupFragment = (AccountSetupFragment) requestFragment;
            } else {
                setupFragment = AccountSetupFragment.newInstance(Main.instance.getUserAccount());
                StartupRequestFragment.addRequestFragment(setupFragment, this);
            }
            InputControl element = (InputControl) this.getCurrentFragment();
            if (element != null) {
                element.disableInput();
            }
            setupFragment.startRequest();
        }
    }

    /**
     * Registers a new setup request without checking for a running one; LoginRefreshRunnable
     * becomes the transition's completion step.
     */
    final void startPendingLoginWithSpinner() {
        StartupRequestFragment.addRequestFragment(AccountSetupFragment.newInstance(Main.instance.getUserAccount()), this);
        this.transitionPanel(new LoginRefreshRunnable(this));
    }

    /**
     * Posting defers the work until after the current message, and onDestroy drops it if the
     * screen goes away first.
     */
    final void postShowLoadingSpinner() {
        this.handler3.post(new LoginRetryRunnable(this));
    }

    /**
     * Same deferral as postShowLoadingSpinner, here for LoginFailureRunnable.
     */
    final void postShowLoginPanel() {
        this.handler3.post(new LoginFailureRunnable(this));
    }

}
