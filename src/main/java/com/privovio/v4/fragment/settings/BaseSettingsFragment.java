/*
 * Base for settings screens. onCreate requires a settings_key argument and also reads an optional
 * secondary key. Host callbacks are reached by casting the activity to FragmentChangeListener or
 * HeaderInvalidationListener, and the getters throw when it doesn't implement them. onResume calls
 * the subclass hook onSettingsVisible only when DataCache has users. updatePanelsVisibility walks
 * a fixed view shape to count visible SettingsPanel rows and posts a PanelVisibilityUpdater. Every
 * enter or exit animation gets this fragment as its listener, with empty callbacks that subclasses
 * can override.
 */
package com.privovio.v4.fragment.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

public abstract class BaseSettingsFragment extends BaseFragment implements Animation.AnimationListener,
        SettingsButtonListener, TitleProvider {

    private String settingsKey;
    private String secondaryKey;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            settingsKey = args.getString("settings_key");
            secondaryKey = args.getString("secondary_key");
        }

        // Checked after the arguments are read, so a missing bundle and a bundle without the key
        // end in the same exception.
        if (settingsKey == null) {
            throw new IllegalArgumentException(
                    "Error instantiating SettingsFragment. Must pass in the settings_key String as an argument.");
        }
    }


    public String getSettingsKey() {
        return settingsKey;
    }


    protected String getSecondaryKey() {
        return secondaryKey;
    }


    /**
     * Only the arguments bundle changes here. getSecondaryKey keeps the old value until onCreate
     * reads the arguments again.
     */
    protected void setSecondaryKey(String key) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("secondary_key", key);
        setArguments(arguments);
    }


    protected void updatePanelsVisibility() {
        View v = getView();

        // Expected shape: a root ViewGroup whose first child is a ScrollView, whose first child is
        // the ViewGroup holding the panels. Any other layout makes this a no-op.
        if (!((v instanceof ViewGroup) && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v)
                .getChildAt(0) instanceof ScrollView)) {
            return;
        }

        ScrollView sv = (ScrollView) ((ViewGroup) v).getChildAt(0);

        if (!(sv.getChildCount() > 0 && sv.getChildAt(0) instanceof ViewGroup)) {
            return;
        }

        final ViewGroup vg = (ViewGroup) sv.getChildAt(0);
        int count = 0;

        // Only direct children count. INVISIBLE panels count as shown; only GONE ones are
        // excluded.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof SettingsPanel && child.getVisibility() != View.GONE) {
                count++;
            }
        }

        // Example: three panels with two of them GONE give a count of 1, so the lone panel is
        // locked. With zero or two visible, the panels are made toggleable again.
        final boolean listIsSolo = (count == 1);
        // Posted rather than run now, so the changes happen in a later message on the view's
        // queue, after the current work.
        vg.post(new PanelVisibilityUpdater(this, vg, listIsSolo));
    }


    protected final <E> E findHostOf(Activity hostActivity, Class<E> targetInterface) {
        return AndroidUtils.castActivity(hostActivity, targetInterface);
    }


    protected final void attachKeys(String... keys) {
        AndroidUtils.requireArguments(this, keys);
    }


    /**
     * Method to get the FragmentChangeListener interface of this Fragment.
     * <p/>
     * This method guarantees that this fragment's host implements the FragmentChangeListener
     * interface.
     *
     * @return A FragmentChangeListener this fragment is associated with.
     * @throws IllegalArgumentException if the fragment's host doesn't implement the fragment
     *                                  change listener.
     */
    public FragmentChangeListener getFragmentChangeListener() {
        if (!(getActivity() instanceof FragmentChangeListener)) {
            throw new IllegalArgumentException("Activity must implement the OnFragmentChangeListener interface.");
        }

        return (FragmentChangeListener) getActivity();
    }


    /**
     * Same cast-or-throw pattern as getFragmentChangeListener, and invalidateHeader relies on it.
     * A detached fragment, whose getActivity() is null, fails the instanceof check and also throws
     * IllegalArgumentException.
     */
    protected HeaderInvalidationListener getHeaderInvalidationListener() {
        if (!(getActivity() instanceof HeaderInvalidationListener)) {
            throw new IllegalArgumentException("Activity must implement the OnHeaderInvalidated interface.");
        }

        return (HeaderInvalidationListener) getActivity();
    }


    protected void invalidateHeader() {
        HeaderInvalidationListener parent = getHeaderInvalidationListener();
        parent.refreshHeader();
    }

    /*
     * Begin lifecycle management
     */

    @Override
    public void onResume() {
        super.onResume();

        // Without cached users, the subclass hook is skipped for this resume.
        if (DataCache.hasUsers()) {
            onSettingsVisible();
        }
    }


    protected abstract void onSettingsVisible();

    /*
     * Begin SettingsButtonListener stuff
     */

    @Override
    public boolean canGoLeft(ImageButton forButton) {
        // This default applies to any button. Subclasses override it to allow a direction.
        return false;
    }


    @Override
    public boolean canGoRight(ImageButton forButton) {
        return false;
    }

    /*
     * Begin Animation.AnimationListener stuff
     */

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // Fragment's default returns null when no custom animation is supplied, so the transition
        // resource is loaded here to give the listener below something to attach to. A nextAnim of
        // 0 means no animation.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null) {
            anim.setAnimationListener(this);
        }

        return anim;
    }


    @Override
    public void onAnimationStart(Animation anim) {

    }


    @Override
    public void onAnimationEnd(Animation anim) {

    }


    @Override
    public void onAnimationRepeat(Animation anim) {

    }
}
