/*
 * Exercises LoginActivity's sign-in and startup panels against the StandInCloud server by typing
 * into and tapping the real views. Every tap goes through tap, which asserts the view is enabled,
 * clicks it, then runs waitFor once so services the app started get a turn. waitFor wraps each
 * condition so StandInCloud.runStartedServices runs before every check, which is how background
 * requests move forward while the test polls. The login field holds the activity of the latest
 * launch, and the helpers read every view from it. Tests that change shared state, such as the
 * minimum client version or disabled sending, restore it in finally blocks because other tests run
 * in the same JVM.
 */
package com.privovio.v4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.service.RequestThread;
import com.privovio.v4.fragment.signin.LoginFragment;
import com.privovio.v4.fragment.signin.NetworkErrorFragment;
import com.privovio.v4.fragment.signin.ObsoleteClientFragment;
import com.privovio.v4.fragment.signin.ResetPasswordFragment;
import com.privovio.v4.fragment.signin.SignUpFragment;
import com.privovio.v4.fragment.signin.TermsOfServiceFragment;
import com.privovio.v4.fragment.signin.VerifyEmailFragment;
import com.privovio.v4.widget.deck.DiamondDeckItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in and the startup panels, from the launcher LoginActivity against the cloud stand-in, as a
 * user types and taps.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Static counter, pre-incremented at each use, so every address a test generates differs from
     * those of earlier tests in this JVM.
     */
    private static int accounts;

    /**
     * Set by launch and replaced on every launch; all helpers read their views from it.
     */
    private LoginActivity login;

    @Test
    public void signsInWithEmailAndPasswordAndOpensMain() {
        launchSignedOut();
        type(R.id.email_address_edit, StandInCloud.EMAIL);
        type(R.id.password_edit, StandInCloud.PASSWORD);
        tap(R.id.sign_in_button);
        waitForMain();
        assertEquals(StandInCloud.EMAIL, AccountPrefs.getLoggedInUser());
    }

    @Test
    public void wrongPasswordShowsTheAccessDeniedAlertAndClearsThePassword() {
        launchSignedOut();
        type(R.id.email_address_edit, StandInCloud.EMAIL);
        type(R.id.password_edit, "not-the-password-1");
        tap(R.id.sign_in_button);
        // takeAlert dismisses the alert first, so the field and button checks below run with the
        // dialog gone.
        assertTrue(takeAlert().contains(login.getString(R.string.alert_startup_login_bad_body)));
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
        assertFalse(AccountPrefs.isLoggedIn());
    }

    @Test
    public void storedTokenRefreshesTheSessionAndGoesOnWithoutTheForm() {
        StandInCloud.signIn();
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // With a stored token the form's view is hidden while the session refresh runs, so it is
        // GONE even before MainActivity starts.
        assertEquals(View.GONE, login.getCurrentFragment().getView().getVisibility());
        waitForMain();
    }

    @Test
    public void revokedTokenFallsBackToTheSignInForm() {
        StandInCloud.signIn();
        // The token is replaced after signIn, leaving stored credentials that the test expects the
        // refresh to reject.
        AccountPrefs.saveToken("t.revoked");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitFor("the sign-in form again", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return !AccountPrefs.isLoggedIn() && login.getCurrentFragment() instanceof LoginFragment
                        && login.getCurrentFragment().getView().getVisibility() == View.VISIBLE;
            }
        });
        // Any MainActivity started by the fallback would still be queued here, so null shows the
        // main screen never opened.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void createAccountRefusesBadInputAndShowsTheServersErrors() {
        launchSignedOut();
        tap(R.id.sign_up_text);
        waitForPanel(SignUpFragment.class);
        // The empty form keeps sign-up disabled, and tap asserts enabled, so fillSignUp must fill
        // every field first.
        assertFalse(login.findViewById(R.id.sign_up_button).isEnabled());

        fillSignUp("owner@home", "fine-pass-12");
        assertTrue(takeAlert().contains(login.getString(R.string.alert_account_bad_address_body)));
        // No request fragment means the bad address was refused before any request was started.
        assertEquals(null, StartupRequestFragment.findRequestFragment(login));

        fillSignUp(StandInCloud.EMAIL, "fine-pass-12");
        // An address that already has an account is refused, and only the email field is cleared.
        assertTrue(takeAlert().contains(login.getString(R.string.alert_account_email_exists_body)));
        assertEquals("", ((EditText) login.findViewById(R.id.email_address_edit)).getText().toString());

        fillSignUp("someone-new@home.example", "lettersonly");
        // A password long enough to enable the button but made only of letters is refused with the
        // short-password alert, and only the password field is cleared.
        assertTrue(takeAlert().contains(login.getString(R.string.alert_account_password_short_body)));
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
        assertFalse(AccountPrefs.isLoggedIn());
    }

    @Test
    public void newAccountAcceptsTheTermsThenVerifiesItsEmail() throws Exception {
        createAccount();
        // The user id is known only once createAccount has signed in, so the settings key is built
        // before the terms tap.
        String settingsKey = "user_settings." + AccountPrefs.getUserId();
        tap(R.id.tos_agree_button);
        waitForPanel(VerifyEmailFragment.class);
        // The acceptance reaches the stand-in on the request thread, after the panel may show.
        waitFor("the terms accepted on the stand-in", StandInCloud.termsAccepted(settingsKey));
        JSONObject settings = new JSONObject(StandInCloud.server().getBucketValue(settingsKey));
        assertEquals(settings.getLong("tos_minimum_version"), settings.getLong("tos_accepted_version"));

        tap(R.id.resend_verification_button);
        assertTrue(takeAlert().contains(AccountPrefs.getLoggedInUser()));

        tap(R.id.startup_change_email_label);
        // The counter keeps the new address unique, and the panel check below searches its texts
        // for exactly this string.
        String changed = "changed" + (++accounts) + "@home.example";
        type(R.id.change_email_address_edit, changed);
        type(R.id.password_edit, "fine-pass-12");
        tap(R.id.change_email_button);
        waitForPanel(VerifyEmailFragment.class);
        // Null shows the change-email form has left the view tree and the plain verify panel is
        // back.
        assertEquals(null, login.findViewById(R.id.change_email_button));
        waitFor("the new address on the panel", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return texts(login.getCurrentFragment().getView()).contains(changed);
            }
        });

        StandInCloud.server().updateBucket(settingsKey, "{\"email_verified\": true}");
        waitForMain();
    }

    @Test
    public void signingOutFromAStartupPanelEndsTheSession() {
        createAccount();
        // The token is kept before sign-out so the request below can show the server no longer
        // accepts it.
        final String token = AccountPrefs.getToken();
        tap(R.id.logout_label);
        waitFor("the sign-in form", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return login.getCurrentFragment() instanceof LoginFragment && !AccountPrefs.isLoggedIn();
            }
        });
        StandInCloud.Reply reply = new StandInCloud.Reply();
        // Sends a tier request with the old token through the app's own queue; any status other
        // than 200 shows the session ended on the server too.
        Main.instance.enqueueRequest(
                com.privovio.v4.data.cloud.service.ApiRequest.forTierGet(AccountPrefs.getTier(), token, reply));
        assertNotEquals(200, reply.await().getStatusCode());
    }

    @Test
    public void forgotPasswordSendsTheResetForTheTypedAddress() {
        launchSignedOut();
        type(R.id.email_address_edit, StandInCloud.EMAIL);
        tap(R.id.forgot_password_text);
        waitForPanel(ResetPasswordFragment.class);
        // The address typed on the sign-in form is carried over to the reset panel.
        assertEquals(StandInCloud.EMAIL, ((EditText) login.findViewById(R.id.email_address_edit)).getText().toString());
        tap(R.id.reset_password_button);
        assertTrue(takeAlert().contains(login.getString(R.string.alert_startup_reset_password_success_body)));

        type(R.id.email_address_edit, "nobody@home.example");
        tap(R.id.reset_password_button);
        // An unknown address gets an alert, but not the success one.
        assertFalse(takeAlert().contains(login.getString(R.string.alert_startup_reset_password_success_body)));
    }

    @Test
    public void networkErrorPanelRetriesTheStart() {
        StandInCloud.signIn();
        // These extras open the network-error panel directly, as after a failed start with a
        // server error.
        launch(new Intent().putExtra("default_panel_key", "network_error").putExtra("network_error_type", "FAILURE_500"));
        waitForPanel(NetworkErrorFragment.class);
        tap(R.id.retry_network_button);
        waitForMain();
    }

    @Test
    public void obsoleteClientOffersTheAppStore() {
        launchSignedOut();
        // A minimum version above the app's makes the next call end on the obsolete-client panel;
        // finally puts back "0" so later sign-ups are not blocked.
        StandInCloud.server().setMinClientVersion("99");
        try {
            tap(R.id.sign_up_text);
            waitForPanel(SignUpFragment.class);
            fillSignUp("late" + (++accounts) + "@home.example", "fine-pass-12");
            waitForPanel(ObsoleteClientFragment.class);
        } finally {
            StandInCloud.server().setMinClientVersion("0");
        }
        // Only the Play store is installed: the Amazon store's link finds no activity and falls through.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(Main.instance.getPlayStoreUrl()));
        // Registers one activity for the store link and turns on activity checks, so an intent
        // nothing resolves cannot start and only this link reaches the queue.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.get_update_button);
        // The started intent carries the store link as its data.
        assertEquals(Main.instance.getPlayStoreUrl(), shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void demoAddressOpensTheBundledDemoHomeWithoutTheServer() {
        launchSignedOut();
        try {
            type(R.id.email_address_edit, "demo@company.example");
            tap(R.id.sign_in_button);
            // mainStartedBy turns the intent the login started into a MainActivity, so the demo
            // home's views can be read.
            MainActivity main = StandInCloud.mainStartedBy(login);
            assertEquals("demo@company.example", AccountPrefs.getLoggedInUser());
            DiamondDeckItem thermostat = MainActivityTest.find(main.getWindow().getDecorView(), DiamondDeckItem.class);
            assertEquals("Living room", ((TextView) thermostat.findViewById(R.id.deck_object_name)).getText().toString());
        } finally {
            // Demo mode stops sending for the rest of the process; this JVM runs other tests.
            RequestThread.sendingDisabled = false;
        }
    }

    // ---- a user's steps

    private void launchSignedOut() {
        StandInCloud.saveCustomTier();
        StandInCloud.provideNestService();
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitForPanel(LoginFragment.class);
    }

    private void launch(Intent intent) {
        // setup runs create, start and resume, so the first panel exists when this returns.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Signs a new account up through the form; the start then shows its terms panel. */
    private void createAccount() {
        launchSignedOut();
        tap(R.id.sign_up_text);
        waitForPanel(SignUpFragment.class);
        // Each call takes a fresh number, so repeated account creation in one JVM never reuses an
        // address.
        fillSignUp("new" + (++accounts) + "@home.example", "fine-pass-12");
        waitForPanel(TermsOfServiceFragment.class);
    }

    /**
     * Both password fields get the same text, so only the address or password rule under test can
     * refuse the form.
     */
    private void fillSignUp(String email, String password) {
        type(R.id.email_address_edit, email);
        type(R.id.password_edit, password);
        type(R.id.password_confirm_edit, password);
        tap(R.id.sign_up_button);
    }

    /**
     * setText fires the field's listeners, which is what enables buttons such as sign-up.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        View view = login.findViewById(id);
        // The message names the view by resource entry, e.g. "sign_in_button enabled", so a
        // disabled view fails here instead of a click that does nothing.
        assertTrue(login.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        // A condition that always holds still runs waitFor once, giving started services one turn
        // after each tap.
        waitFor("the tap", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
    }

    /** The texts of the alert shown; the alert is then closed as its OK does. */
    private String takeAlert() {
        // The one-element array lets the anonymous Condition hand back the dialog it found, since
        // captured locals must be final.
        final DialogFragment[] alert = new DialogFragment[1];
        waitFor("an alert", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                alert[0] = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
                // The fragment can be added before its dialog exists, so both must be non-null
                // before the window is read.
                return alert[0] != null && alert[0].getDialog() != null;
            }
        });
        String text = texts(alert[0].getDialog().getWindow().getDecorView());
        alert[0].dismiss();
        // Runs the dismiss now, so a later takeAlert cannot find this same alert by its tag.
        login.getSupportFragmentManager().executePendingTransactions();
        return text;
    }

    private void waitForPanel(final Class<? extends Fragment> panel) {
        waitFor(panel.getSimpleName(), new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // isInstance returns false for a null current fragment, so the wait simply
                // continues.
                return panel.isInstance(login.getCurrentFragment());
            }
        });
    }

    private void waitForMain() {
        waitFor("MainActivity", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity pops the queue, so other activities started meanwhile are
                // consumed and skipped on later polls.
                Intent next = shadowOf(login).getNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    private static void waitFor(String what, final StandInCloud.Condition condition) {
        StandInCloud.waitUntil(what, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Services the app started run before each check, which lets requests advance
                // between polls.
                StandInCloud.runStartedServices();
                return condition.holds();
            }
        });
    }

    /**
     * Collects the text of every TextView under the view, depth first, one per line; a dialog with
     * a title and a body gives "title\nbody\n".
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
