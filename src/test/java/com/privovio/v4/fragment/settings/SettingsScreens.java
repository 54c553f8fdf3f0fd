package com.privovio.v4.fragment.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/**
 * Test support for the settings jobs: the app started as a user starts it, a deck item opened,
 * the side drawer opened and one of its rows tapped; the settings activity the row starts is
 * created from the row's intent.
 */
public final class SettingsScreens {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private SettingsScreens() {
    }

    /**
     * Starts the app (StandInCloud.startMain), taps the first deck item of the type (null for
     * none) and waits until the drawer holds the given panel, then opens the drawer.
     */
    public static MainActivity openDrawer(Class<? extends View> deckItem, final Class<?> panel) {
        final MainActivity main = StandInCloud.startMain();
        if (deckItem != null) {
            // Taps the first view of that class found depth-first in the window; if none is found
            // this throws.
            find(main.getWindow().getDecorView(), deckItem).performClick();
        }
        StandInCloud.waitUntil(panel.getSimpleName(), new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The drawer fragment changes with the deck, so the check is on the type of the
                // fragment under the "drawer_fragment" tag.
                return panel.isInstance(main.getSupportFragmentManager().findFragmentByTag("drawer_fragment"));
            }
        });
        waitForView(main, R.id.drawer_button_icon).performClick();
        return main;
    }

    /** Taps a drawer row and creates the activity it starts. */
    public static Activity tapRow(MainActivity main, View row) {
        row.performClick();
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from it by class name.
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /**
     * Ends the app's subscription so the next test's start does not hear this one's, and puts the
     * named buckets back to their seed values for the tests that follow.
     */
    public static void leave(String... buckets) throws Exception {
        Main.instance.getNestService().stopSubscription();
        // The path is relative to the working directory; a bucket missing from the seed makes
        // getJSONObject throw.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/cloud-seed.json")),
                StandardCharsets.UTF_8)).getJSONObject("buckets");
        for (String bucket : buckets) {
            StandInCloud.server().updateBucket(bucket, seed.getJSONObject(bucket).toString());
        }
    }

    private static View find(View view, Class<? extends View> type) {
        // Searches depth-first in child order and returns the first instance of the type,
        // subclasses included.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with the given text on the alert that shows last. */
    public static void tapAlertButton(int label) {
        StandInCloud.waitUntil("the alert", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label is a string resource resolved through the dialog's context; if no button
        // matches, this throws.
        findText(dialog.getWindow().getDecorView(), dialog.getContext().getString(label)).performClick();
    }

    private static View findText(View view, String text) {
        // Only buttons match, and contentEquals compares the label as any CharSequence, styled
        // text included.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View waitForView(final Activity activity, final int id) {
        // The wait is labelled by the numeric id, and the view is looked up again once the wait is
        // over.
        StandInCloud.waitUntil("view " + id, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                View v = activity.findViewById(id);
                return v != null && v.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** Waits until the stand-in's bucket holds the JSON text. */
    public static void waitForBucket(final String bucket, final String field) {
        final CloudServer cloud = StandInCloud.server();
        StandInCloud.waitUntil(field + " in " + bucket, new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // A plain substring test on the bucket's text, so any value of the field satisfies
                // it.
                return cloud.getBucketValue(bucket).contains(field);
            }
        });
    }

    /** Clicks the row of a list whose adapter item is the given value, once the list shows it. */
    public static void pickItem(final ListView list, final Object item) {
        final int[] row = {-1};
        StandInCloud.waitUntil(item + " in the list", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Compares the adapter item at each index below the child count; if several match,
                // the last one is clicked.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (item.equals(list.getAdapter().getItem(i))) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // The index doubles as the item id passed with the click.
        list.performItemClick(list.getChildAt(row[0]), row[0], row[0]);
    }

    /** Draws the screen into a PNG under the build dir's screenshots folder. */
    public static void screenshot(Activity activity, String name) throws Exception {
        // The screenshots.dir system property picks the folder, with target/screenshots as the
        // default; missing folders are created.
        File file = new File(System.getProperty("screenshots.dir", "target/screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480 by 1200 pixels makes the image size independent
        // of the test display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1200);
        Bitmap bitmap = Bitmap.createBitmap(480, 1200, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
