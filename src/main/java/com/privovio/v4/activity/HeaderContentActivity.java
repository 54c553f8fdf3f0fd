/*
 * Hosts a content fragment tagged CONTENT_FRAGMENT in R.id.root, under a SettingsHeaderFragment
 * whose title and left and right buttons follow that content. The first content comes from the
 * fragment_class intent extra and is instantiated with getFragmentArguments(). Navigation methods
 * replace it and name each back-stack entry after the class of the content being replaced, so
 * changeSubtitle can pop back to a screen by class name. When either sheet resource flag is set,
 * the window is sized from onExpand. Back-stack and close events reach the header through listener
 * objects built in the constructor.
 */
package com.privovio.v4.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.privovio.v4.fragment.settings.FragmentChangeListener;
import com.privovio.v4.fragment.settings.HeaderInvalidationListener;
import com.privovio.v4.fragment.settings.SettingFlagSource;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.SettingsHeaderFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.UnitUtils;

public abstract class HeaderContentActivity extends NestFragmentActivity implements FragmentChangeListener, HeaderInvalidationListener {


    private final String simpleName;
    /**
     * Back-stack size read in onCreate; setupBackButton hides the default back button when it is
     * zero or less.
     */
    int backStackEntryCount;

    SettingsHeaderFragment headerFragment;

    /**
     * Set to true when content is replaced without custom animations; nothing in this class clears
     * it again.
     */
    boolean contentDeferred = false;

    private android.support.v4.app.FragmentManager.OnBackStackChangedListener backStackListener;
    private Runnable updateHeaderRunnable;

    protected HeaderContentActivity() {
        this.simpleName = getClass().getSimpleName();
        this.backStackEntryCount = 0;
        backStackListener = new HeaderBackStackListener(this);
        updateHeaderRunnable = new HeaderRefreshRunnable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        // ensureAnimatorList() returns true unless a subclass overrides it.
        AndroidUtils.setFinishOnTouchOutside(this, ensureAnimatorList());

        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        boolean showPartialDialog = getResources().getBoolean(R.bool.show_sheets_as_partial_dialog);
        boolean showFullDialog = getResources().getBoolean(R.bool.show_sheets_as_full_dialog);
        // Either resource flag turns the window into a sized dialog. When both are set, the
        // background follows the partial flag while onExpand's height follows the full flag.
        if (showPartialDialog || showFullDialog) {
            Window window = getWindow();
            final int[] dimensions = onExpand();
            int windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            windowFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            window.addFlags(windowFlags);
            window.setLayout(dimensions[0], dimensions[1]);
            if (showPartialDialog) {
                window.setBackgroundDrawableResource(R.drawable.window_frame_no_vertical_shadow);
            } else {
                window.setBackgroundDrawableResource(R.drawable.window_frame);
            }
        }
        final Intent intent = getIntent();

        // On recreation the fragment manager already holds the restored content, so the extra is
        // used only when no content fragment exists yet.
        if (intent != null && fm.findFragmentByTag("CONTENT_FRAGMENT") == null) {
            String fragmentClassName = intent.getStringExtra("fragment_class");
            if (fragmentClassName != null) {
                final Fragment f = instantiateFragment(fragmentClassName);
                showContent(f);
            }
        }

        headerFragment = (SettingsHeaderFragment) fm.findFragmentById(R.id.header_fragment);
        // The refresh runs later from the header view's queue, after onCreate returns; this
        // requires the layout to contain R.id.header_fragment with a view.
        headerFragment.getView().post(updateHeaderRunnable);
        fm.addOnBackStackChangedListener(backStackListener);
        backStackEntryCount = fm.getBackStackEntryCount();
    }

    protected boolean ensureAnimatorList() {
        return true;
    }

    /**
     * Returns {width, height} in pixels. Width is 500dp plus the frame drawable's left and right
     * padding. Height is 550dp plus its top and bottom padding when the full flag is set,
     * otherwise MATCH_PARENT. Example at 2x density with 12px side padding on each side: width is
     * 1000 + 24 = 1024.
     */
    protected int[] onExpand() {
        getResources().getBoolean(R.bool.show_sheets_as_partial_dialog);
        boolean applyWindowSizeOnTablet = getResources().getBoolean(R.bool.show_sheets_as_full_dialog);
        Drawable root = getResources().getDrawable(applyWindowSizeOnTablet ? R.drawable.window_frame : R.drawable.window_frame_no_vertical_shadow);
        Rect padding = new Rect();
        root.getPadding(padding);
        int widthPadding = padding.left + padding.right;
        int heightPadding = padding.top + padding.bottom;
        int width = UnitUtils.dpToPixels(this, 500.0f);
        int height = UnitUtils.dpToPixels(this, 550.0f);
        return new int[]{width + widthPadding, applyWindowSizeOnTablet ? height + heightPadding :
                WindowManager.LayoutParams.MATCH_PARENT};
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHeader();
    }

    private Fragment instantiateFragment(String fragmentClassName) {
        return Fragment.instantiate(this, fragmentClassName, getFragmentArguments());
    }

    private String getContentFragmentName() {
        final Fragment f = getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
        return f == null ? null : f.getClass().getName();
    }

    private void replaceContent(final String fragmentClassName, final boolean animate, final boolean addToBackStack, final int enterAnim, final int exitAnim, final int popEnterAnim, final int popExitAnim) {
        final Fragment f = instantiateFragment(fragmentClassName);
        replaceContentFragment(f, animate, addToBackStack, enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    private void replaceContentFragment(Fragment f, final boolean animate, final boolean addToBackStack, final int enterAnim, final int exitAnim, final int popEnterAnim, final int popExitAnim) {
        final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        } else {
            contentDeferred = true;
        }
        if (addToBackStack) {
            // The entry is named after the current content's class, read before the replace below;
            // e.g. pushing from FooFragment records FooFragment's class name, and popping that
            // name inclusively returns to FooFragment.
            transaction.addToBackStack(getContentFragmentName());
        }
        transaction.replace(R.id.root, f, "CONTENT_FRAGMENT");
        transaction.commit();
    }

    private void replaceContentWithAnim(String fragmentClassName, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        replaceContent(fragmentClassName, true, true,
                enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    protected void showContent(Fragment contentFragment) {
        replaceFragment(R.id.root, contentFragment, "CONTENT_FRAGMENT");
    }

    protected void replaceFragment(final int container, final Fragment fragment, final String tag) {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // pop the back stack before adding the new fragment
        fm.popBackStack();
        // popBackStack only enqueues the pop, and this add is enqueued after it. The pop therefore
        // finishes first, and the new fragment is added on top of whatever remains, without
        // removing any existing content fragment.
        final android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(container, fragment, tag);
        transaction.commit();
    }

    protected final void setContentFragment(Fragment contentFragment) {
        final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Arguments are merged before the fragment is attached, since arguments can't be set on a
        // fragment that is already attached.
        applyArguments(contentFragment);
        transaction.replace(R.id.root, contentFragment, "CONTENT_FRAGMENT");
        // fade transition
        transaction.setTransition(4099);
        transaction.commitAllowingStateLoss();
        // Running the commit now lets refreshHeader below find the new fragment by its tag.
        getSupportFragmentManager().executePendingTransactions();
        refreshHeader();
    }

    /**
     * Merges the activity's arguments into the fragment's own. A fragment without arguments
     * receives the bundle itself; otherwise putAll overwrites keys with the same name. A null
     * bundle from getFragmentArguments changes nothing.
     */
    private void applyArguments(Fragment contentFragment) {
        final Bundle arguments = getFragmentArguments();
        if (arguments == null) {
            return;
        }
        final Bundle contentArguments = contentFragment.getArguments();
        if (contentArguments == null) {
            contentFragment.setArguments(arguments);
        } else {
            contentArguments.putAll(arguments);
        }
    }

    @Override
    public void pushFragment(final Fragment contentFragment) {
        applyArguments(contentFragment);
        replaceContentFragment(contentFragment, true, true,
                R.anim.slide_in_left_fast, R.anim.slide_out_left_slow,
                R.anim.slide_in_right_slow, R.anim.slide_out_right_fast);
    }

    @Override
    public void changeTitle(String fragmentClassName) {
        // Unlike pushFragment, arguments reach this fragment only through Fragment.instantiate
        // with getFragmentArguments().
        replaceContentWithAnim(fragmentClassName, R.anim.slide_in_left_fast, R.anim.slide_out_left_slow, R.anim.slide_in_right_slow, R.anim.slide_out_right_fast);
    }

    /**
     * With animate false, the enter and exit animations are 0 (none) but the pop animations
     * remain. contentDeferred is not set either, because replaceContentFragment still receives
     * animate as true.
     */
    public void showFragmentAnimated(final Fragment contentFragment, final boolean animate) {
        final int enter = animate ? R.anim.slide_in_left_fast : 0;
        final int exit = animate ? R.anim.slide_out_left_slow : 0;

        applyArguments(contentFragment);
        replaceContentFragment(contentFragment, true, true, enter, exit,
                R.anim.slide_in_right_slow, R.anim.slide_out_right_fast);
    }

    @Override
    public void changeSubtitle(String fragmentName) {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // 1: pop up to and including the named entry
        fm.popBackStack(fragmentName, 1);
    }

    @Override
    public void onDone() {
        // Pops only the latest entry, and only when the fragment manager runs its queue.
        getSupportFragmentManager().popBackStack();
    }

    private void refreshHeaderTitle() {
        headerFragment.showTitleInstant(getContentTitle());
    }

    private void setHeaderTitle() {
        headerFragment.showTitleBackward(getContentTitle());
    }

    private void setHeaderSubtitle() {
        headerFragment.showTitleForward(getContentTitle());
    }

    /**
     * Back-stack and close callbacks of the header's listeners: a pop shows the content's title
     * coming back, a push shows it coming forward, and closing clears the window first.
     */
    static void onBackStackPopped(HeaderContentActivity activity) {
        activity.setHeaderTitle();
    }

    static void onBackStackPushed(HeaderContentActivity activity) {
        activity.setHeaderSubtitle();
    }

    static void onCloseRequested(HeaderContentActivity activity) {
        activity.applyTransparentBackground();
    }

    /**
     * Null when no content fragment exists or it doesn't implement TitleProvider.
     */
    private String getContentTitle() {
        final Fragment f = getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
        return (f != null && f instanceof TitleProvider) ? ((TitleProvider) f).getTitle() : null;
    }

    /**
     * The title is pushed only when the content provides a non-null title that differs from the
     * header's, so repeated calls don't re-show it; both buttons are reset on every call.
     */
    @Override
    public void refreshHeader() {
        final String title = getContentTitle();
        if (title != null) {
            if (!title.equals(headerFragment.getTitle())) {
                refreshHeaderTitle();
            }
        }
        setupBackButton(headerFragment.getLeftButton());
        setupCloseButton(headerFragment.getRightButton());
    }

    protected Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
    }

    private SettingsButtonListener getContentSettingsFragment() {
        final Fragment f = getContentFragment();
        return f instanceof SettingsButtonListener ? (SettingsButtonListener) f : null;
    }

    private void setupBackButton(ImageButton leftButton) {
        leftButton.setVisibility(View.VISIBLE);
        final SettingsButtonListener dlf = getContentSettingsFragment();
        // The content fragment takes over the left button when canGoLeft returns true. Otherwise
        // the default back arrow is shown, hidden when the back stack is empty.
        if (dlf == null || !dlf.canGoLeft(leftButton)) {
            leftButton.setImageResource(R.drawable.app_header_button_img_back_selector);
            if (backStackEntryCount <= 0) {
                leftButton.setVisibility(View.INVISIBLE);
            }
            leftButton.setOnClickListener(new HeaderClickListener(this));
        }
        if (leftButton.getVisibility() == View.VISIBLE) {
            leftButton.requestFocus();
        }
    }

    private void setupCloseButton(ImageButton rightButton) {
        rightButton.setVisibility(View.VISIBLE);
        final SettingsButtonListener dlf = getContentSettingsFragment();
        // Same rule for the right button with canGoRight; the default is a close button with its
        // accessibility description.
        if (dlf == null || !dlf.canGoRight(rightButton)) {
            rightButton.setImageResource(R.drawable.app_header_button_img_close_selector);
            rightButton.setContentDescription(getString(R.string.ax_settings_panel_close_value));
            rightButton.setOnClickListener(new HeaderCloseListener(this));
        }
    }

    /**
     * Each entry name is applied as a regular expression against the whole fragmentName, so a
     * plain class name matches an entry with the same name. Returns false when the stack is empty.
     */
    public boolean hasBackStackEntry(String fragmentName) {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        final int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            if (fragmentName.matches(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    private void applyTransparentBackground() {
        // Only tablets change here: the window background turns transparent and the root gets a
        // warm grey fill.
        if (DeviceUtils.isTablet()) {
            getWindow().getDecorView().setBackgroundColor(
                    getResources().getColor(R.color.transparent));
            findViewById(R.id.root).setBackgroundResource(R.color.warm_grey);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before the content fragment is consulted, so the background changes even when the
        // fragment consumes the press.
        applyTransparentBackground();
        Fragment fragment = getContentFragment();
        if (fragment instanceof SettingFlagSource
                && ((SettingFlagSource) fragment).isFlagEnabled()) {
            // If the fragment handled the back press on its own we shouldn't try to pop the backstack
            return;
        }
        super.onBackPressed();
    }

    /**
     * Bundle merged into each pushed content fragment and used when instantiating by class name;
     * null means no arguments are added.
     */
    public abstract Bundle getFragmentArguments();

}
