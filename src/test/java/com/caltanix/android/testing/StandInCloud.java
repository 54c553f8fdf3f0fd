package com.caltanix.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.TierBuilder;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.ResultListener;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.utils.SslDefaults;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * Test support for the jobs that talk to the cloud: the stand-in server (stubs/server), started
 * once per test JVM; the custom tier that points the app at it; and the app signed in and loaded
 * through its own requests (Main.enqueueRequest, NestService, ApiRequest).
 */
public final class StandInCloud {
    /** The seed's user. */
    public static final String EMAIL = "owner@home.example";
    public static final String PASSWORD = "correct-horse-1";

    private static CloudServer server;
    /**
     * Holds the intents whose weather fetch has already been run. Weak keys let an entry go once
     * nothing else holds its intent.
     */
    private static final Set<Intent> ranServices = Collections.newSetFromMap(new WeakHashMap<Intent, Boolean>());

    private StandInCloud() {
    }

    /** The stand-in, started on first use with the seed stubs/server/cloud-seed.json of the project dir. */
    public static synchronized CloudServer server() {
        // The method is synchronized, so concurrent first calls start only one server. A failed
        // start leaves the field null, and the next call tries again.
        if (server == null) {
            try {
                server = CloudServer.start(new File("stubs/server/cloud-seed.json"));
            } catch (IOException e) {
                // Unchecked, so callers, field initialisers in test classes among them, need no
                // throws clause.
                throw new IllegalStateException("The cloud stand-in did not start", e);
            }
        }
        return server;
    }

    /**
     * Saves the custom tier pointing at the stand-in (custom_tier_*, tier_id, trust-all on) and
     * applies it, as the tier picker's save (TierSaveListener, LoginActivity.saveCustomTier) does.
     */
    public static Tier saveCustomTier() {
        Tier tier = new TierBuilder().setName("Stand-in").setHostname("localhost")
                .setPort(server().getPort()).setTrustAllCerts(true).build();
        // Kept both as the custom tier and as the current tier, then applied to the TLS defaults,
        // in the same order as the picker's save.
        AccountPrefs.saveCustomTier(tier);
        AccountPrefs.saveTier(tier);
        SslDefaults.applyTier(tier);
        return tier;
    }

    /** Lets Main's bindService reach a NestService, as the system would. */
    public static NestService provideNestService() {
        Application app = RuntimeEnvironment.getApplication();
        NestService service = Robolectric.setupService(NestService.class);
        // Registers the service's binder for the NestService intent, so a bindService with that
        // intent connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, NestService.class),
                new ComponentName(app, NestService.class), service.onBind(null));
        return service;
    }

    /** A fresh cache and weather, the stand-in's tier saved and applied, and NestService reachable. */
    private static Tier prepareStart() {
        DataCache.clearAll();
        WeatherUpdater.refreshAll();
        Tier tier = saveCustomTier();
        provideNestService();
        return tier;
    }

    /**
     * Signs the seed's user in on the stand-in's tier (ApiRequest.forLogin through
     * Main.enqueueRequest) and keeps the account as LoginActivity.saveAccount does.
     */
    public static UserAccount signIn() {
        Tier tier = prepareStart();
        Reply reply = new Reply();
        // The result is delivered to reply on the main thread, so await has to keep running the
        // main looper instead of just blocking.
        Main.instance.enqueueRequest(ApiRequest.forLogin(tier, EMAIL, PASSWORD, reply));
        UserAccount account = UserAccount.parse(tier, reply.await().getBodyJson());
        Main.instance.setUserAccount(account);
        // Keeping the login and token is what lets a later launch of LoginActivity start as a
        // returning user, which restartMain relies on.
        AccountPrefs.saveLogin(account.getTier(), account.getEmail(), account.getUserId());
        AccountPrefs.saveToken(account.getAccessToken());
        WeatherUpdater.forgetLocation(account.getWeatherUrl());
        return account;
    }

    /**
     * Loads the account's buckets (ApiRequest.forMobileUser) into DataCache as
     * AccountSetupFragment does; listeners are told of every bucket once all users are valid.
     */
    public static void loadAccount(UserAccount account) {
        Reply reply = new Reply();
        BucketListResponseHandler buckets = new BucketListResponseHandler();
        Main.instance.enqueueRequest(ApiRequest.forMobileUser(account, reply, buckets));
        // Only completion matters here; the buckets themselves were collected by the handler
        // passed with the request.
        reply.await();
        for (CacheEntry entry : buckets.getBuckets()) {
            DataCache.addItem(entry);
        }
        // Listeners are told only once every user in the cache is valid. Otherwise the items stay
        // added but unannounced.
        if (DataCache.areAllUsersValid()) {
            DataCache.updateItems(buckets.getBuckets());
        }
    }

    /**
     * Starts the app signed in, as a user does who signed in before: the seed's user is signed in
     * and kept, then the launcher LoginActivity is launched; it refreshes the session, loads the
     * account and starts MainActivity, which is created and returned.
     */
    public static MainActivity startMain() {
        signIn();
        return restartMain();
    }

    /**
     * Starts the app again with what it kept (the sign-in, or a saved snapshot): the launcher
     * LoginActivity, and the MainActivity it then opens, created and returned.
     */
    public static MainActivity restartMain() {
        return mainStartedBy(launchLogin());
    }

    /**
     * Starts the app as a new user does: the launcher LoginActivity's sign-in form, Create account
     * (email, password twice), the terms accepted, then the stand-in marks the email verified as
     * the user's link does; the MainActivity the start then opens is created and returned.
     */
    public static MainActivity startMainAsNewUser(String email, String password) {
        prepareStart();
        LoginActivity login = launchLogin();
        shown(login, R.id.sign_up_text).performClick();
        // Waiting for the confirm field shows the form has switched to account creation before any
        // field is filled.
        shown(login, R.id.password_confirm_edit);
        ((EditText) login.findViewById(R.id.email_address_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        ((EditText) login.findViewById(R.id.password_confirm_edit)).setText(password);
        shown(login, R.id.sign_up_button).performClick();
        shown(login, R.id.tos_agree_button).performClick();
        // The resend button appearing marks the point where the app waits for the email to be
        // verified.
        shown(login, R.id.resend_verification_button);
        final String settings = "user_settings." + AccountPrefs.getUserId();
        waitUntil("the terms accepted on the stand-in", termsAccepted(settings));
        server().updateBucket(settings, "{\"email_verified\": true}");
        return mainStartedBy(login);
    }

    /** Holds once the stand-in's user settings bucket has the terms accepted. */
    public static Condition termsAccepted(final String settings) {
        return new Condition() {
            @Override
            public boolean holds() {
                try {
                    JSONObject value = new JSONObject(server().getBucketValue(settings));
                    // Holds when the accepted version is at least the minimum, for example 3
                    // against 2. A missing bucket or key, or bad JSON, throws and counts as not
                    // yet.
                    return value.getLong("tos_accepted_version") >= value.getLong("tos_minimum_version");
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /** The launcher LoginActivity, launched with the launcher intent and set up. */
    private static LoginActivity launchLogin() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Waits for the login to start MainActivity, then creates and returns it. */
    public static MainActivity mainStartedBy(final LoginActivity login) {
        // A one-element array, so the anonymous Condition can hand the found intent back out.
        final Intent[] next = new Intent[1];
        waitUntil("LoginActivity to start MainActivity", new Condition() {
            @Override
            public boolean holds() {
                runStartedServices();
                // getNextStartedActivity takes the intent off the queue, so intents for other
                // activities are dropped while polling, and only MainActivity's ends the wait.
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null && MainActivity.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        // MainActivity is built from the very intent LoginActivity started, extras included.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Waits until the start shows the view, enabled, and returns it. */
    private static View shown(final LoginActivity login, final int id) {
        waitUntil(login.getResources().getResourceEntryName(id), new Condition() {
            @Override
            public boolean holds() {
                runStartedServices();
                View view = login.findViewById(id);
                // isShown also needs every ancestor visible and the view attached, so a view
                // inside a hidden container does not count.
                return view != null && view.isShown() && view.isEnabled();
            }
        });
        return login.findViewById(id);
    }

    /**
     * Runs each weather fetch (WeatherUpdater.WeatherService) that the app has started and that
     * has not run yet, as the system runs a started IntentService; the started intents stay listed.
     */
    public static void runStartedServices() {
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // add returns false for an intent already seen, so each one runs at most once. Because
            // add comes before the class check, intents for other services are recorded too and
            // never looked at again.
            if (started.getComponent() != null && ranServices.add(started)
                    && WeatherUpdater.WeatherService.class.getName().equals(started.getComponent().getClassName())) {
                // Created, then given one start command with flags 0 and start id 1, as for a
                // fresh start.
                Robolectric.buildIntentService(WeatherUpdater.WeatherService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Runs the main looper, where the app's results arrive, until the condition holds; fails after
     * ten seconds. Robolectric's clock is moved on with the real one, so work delayed on any
     * looper comes due.
     */
    public static void waitUntil(String what, Condition condition) {
        // The deadline is in real time; at 20 ms idle plus 20 ms sleep per round, that is roughly
        // 250 rounds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves Robolectric's clock on by 20 ms and runs the main-looper work due by then.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // The real pause lets other threads make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** A request's result, as its ResultListener receives it on the main thread. */
    public static final class Reply implements ResultListener {
        /**
         * volatile, so the value onResult writes is seen by the polling in await.
         */
        private volatile CZResponse response;

        @Override
        public void onResult(CZResponse response) {
            this.response = response;
        }

        /**
         * Returns the first response seen. If none comes within the wait's ten seconds, the test
         * fails with an AssertionError.
         */
        public CZResponse await() {
            waitUntil("a reply", new Condition() {
                @Override
                public boolean holds() {
                    return response != null;
                }
            });
            return response;
        }
    }
}
