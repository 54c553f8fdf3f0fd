/*
 * Three Robolectric tests, each building one widget inside a started plain Activity and checking
 * what the user sees or what the widget reports: a Panel built from an attribute set, two
 * IME-intercepting layouts given the same Callback, and a MultiViewSwitcher given a ViewFactory.
 * The tests share only the activity field, so they can run in any order.
 */
package com.caltanix.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.Callback;
import com.caltanix.android.R;
import com.privovio.v4.widget.MultiViewSwitcher;
import com.privovio.v4.widget.ViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Widgets whose callers set them up through attributes or setters: the panel's secondary text,
 * the back key caught before the input method, and the switcher's views.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * One activity per test instance serves as the context for every widget, and setup() has
     * already created, started and resumed it. JUnit makes a new instance for each test method, so
     * no widget or activity is carried from one test to the next.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPanelShowsTheSecondaryTextOfItsAttributes() {
        // The attribute values are resource references, not literal text, so the panel has to
        // resolve them through the activity's resources before they can be shown.
        Panel panel = new Panel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.primaryText, "@string/drawer_label_mode")
                .addAttribute(R.attr.primaryIcon, "@drawable/thermozilla_icon_state_fan")
                .addAttribute(R.attr.secondaryText, "@string/drawer_label_fan")
                .build());
        // text2 is the panel's second line. The assertions expect it to hold the resolved string,
        // not the raw reference, and to be visible once a secondary text is given.
        TextView secondary = (TextView) panel.findViewById(R.id.text2);
        assertEquals(activity.getString(R.string.drawer_label_fan), secondary.getText().toString());
        assertEquals(View.VISIBLE, secondary.getVisibility());
    }

    @Test
    public void theBackKeyBeforeTheInputMethodTellsTheListenerOnce() {
        // A one-slot array lets the anonymous listener count its calls, because an anonymous class
        // can only capture effectively final locals.
        final int[] calls = new int[1];
        Callback listener = new Callback() {
            @Override
            public void onDone() {
                calls[0]++;
            }
        };
        IMEInterceptFrameLayout frame = new IMEInterceptFrameLayout(activity);
        IMEInterceptLinearLayout linear = new IMEInterceptLinearLayout(activity);
        // Both layouts share one listener, so calls[0] counts the calls from both of them
        // together.
        frame.setImeListener(listener);
        linear.setImeListener(listener);
        // Each layout must consume both the down and the up of the back key. Yet the total of 2
        // over two layouts means each down-and-up pair reaches the listener only once.
        for (ViewGroup layout : new ViewGroup[]{frame, linear}) {
            assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        }
        assertEquals(2, calls[0]);
    }

    @Test
    public void theSwitcherShowsTheFactorysViewOnceAttached() {
        final View[] made = new View[1];
        MultiViewSwitcher switcher = new MultiViewSwitcher(activity);
        // The factory records the view it makes, so the test can later check where that view was
        // attached. Its index and parent arguments are ignored.
        switcher.setViewFactory(new ViewFactory() {
            @Override
            public View createView(Context context, int index, ViewGroup parent) {
                made[0] = new TextView(context);
                return made[0];
            }
        });
        // Attaching the switcher as the content view is what makes it ask the factory for a view.
        // The assertion expects the switcher itself, not some nested group, to be that view's
        // parent.
        activity.setContentView(switcher);
        assertSame(switcher, made[0].getParent());
    }
}
