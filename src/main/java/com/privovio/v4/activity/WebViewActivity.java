package com.privovio.v4.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.caltanix.android.R;
import com.privovio.v4.fragment.settings.account.WebViewFragment;
import com.privovio.v4.utils.AndroidUtils;

/**
 * Generic activity used for displaying web content.
 */
public class WebViewActivity extends HeaderContentActivity {

    /**
     * Starts an activity which loads the {@code url} inside a {@link WebViewFragment}.
     *
     * @param titleResId     string resource Id to display as title.
     * @param url            target url to load.
     * @param portraitOnly   if set to {@code true} the display will be
     *                       locked to portrait mode if the application is
     *                       running on a phone.
     */
    public static void start(Activity activity, int titleResId, String url, boolean portraitOnly) {
        // onCreate reads these keys back. A key mismatch falls back to the defaults there: null
        // url, title 0, not portrait-only.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("com.privovio.v4.activity.EXTRA_TITLE", titleResId);
        intent.putExtra("com.privovio.v4.activity.EXTRA_URL", url);
        intent.putExtra("com.privovio.v4.activity.EXTRA_PHONE_PORTRAIT_ONLY", portraitOnly);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = AndroidUtils.orEmptyIntent(getIntent());
        final String targetUrl = intent.getStringExtra("com.privovio.v4.activity.EXTRA_URL");
        final int titleResId = intent.getIntExtra("com.privovio.v4.activity.EXTRA_TITLE", 0);

        // On recreation the existing fragment is restored, so adding another here would stack a
        // duplicate.
        if (savedInstanceState == null) {
            WebViewFragment webViewFragment = WebViewFragment.newInstance(titleResId, targetUrl);
            webViewFragment.setRetainInstance(true);
            showContent(webViewFragment);
        }

        // 0 is the default when no title was passed. It names no resource, so it is skipped.
        if (titleResId != 0) {
            setTitle(titleResId);
        }

        final boolean portraitOnly = intent.getBooleanExtra("com.privovio.v4.activity.EXTRA_PHONE_PORTRAIT_ONLY", false);
        // is_tablet is a resource value, so this reflects the current configuration.
        final boolean isPhone = !getResources().getBoolean(R.bool.is_tablet);
        if (portraitOnly && isPhone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public Bundle getFragmentArguments() {
        // The fragment gets its url and title from newInstance instead.
        return null;
    }
}
