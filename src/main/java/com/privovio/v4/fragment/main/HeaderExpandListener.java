/*
 * Reconfigures a MainHeaderFragment's views at each stage of one transition by writing the
 * fragment's package-visible fields directly. onAnimationStart builds the switching layout. Then
 * either onAnimationEnd settles it, using the two bar flags fixed at construction, or
 * onAnimationCancel hides the switching views and brings back the home image. The hooks share the
 * fragment's views, its isSwitching flag and its home/away click listener, so a change to any of
 * those fields affects every hook. Each hook calls applyTranslation: the start hook passes 2, and
 * the end and cancel hooks pass 0.
 */
package com.privovio.v4.fragment.main;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

/* package */ class HeaderExpandListener extends AnimationListenerAdapter {
    /**
     * Drives the header through a structure-switch transition: the start hook shows the switching
     * state, the end hook settles it, and a cancel returns the header to the home-image state.
     */
    final MainHeaderFragment fragment;
    /**
     * Fixed for this listener's lifetime; it decides only the temperature text's visibility when
     * the transition starts.
     */
    private final boolean showTopBar;
    /**
     * Fixed for this listener's lifetime; it decides the chevron's visibility at start, and at the
     * end the structure area's clickability and the house image layout.
     */
    private final boolean showBottomBar;

    /* package */ HeaderExpandListener(MainHeaderFragment fragment, boolean showTopBar, boolean showBottomBar) {
        this.fragment = fragment;
        this.showTopBar = showTopBar;
        this.showBottomBar = showBottomBar;
    }

    /**
     * The visibility changes made here are the ones onAnimationEnd keeps; only the cancel hook
     * undoes them.
     */
    @Override
    public void onAnimationStart(Animator2 animation) {
        // The icon flips to child 0 as soon as the transition starts.
        fragment.drawerButtonIcon.setInAnimation(fragment.fadeInAnimation);
        fragment.drawerButtonIcon.setOutAnimation(fragment.keepFadeAnimation);
        // setDisplayedChild runs whichever in and out animations are set at that moment, so the
        // two setters must come first.
        fragment.drawerButtonIcon.setDisplayedChild(0);

        // The header stays in mode 2 for the whole transition and is set back to 0 when it ends or
        // is cancelled.
        fragment.applyTranslation(2);

        // The home image gives way to the house image, and the selector becomes clickable for the
        // rest of the switch.
        fragment.homeImage.setVisibility(View.INVISIBLE);
        fragment.updateHomeAwayButton();
        fragment.houseImage.setVisibility(View.VISIBLE);
        fragment.homeAwaySelector.setClickable(true);

        fragment.headerLayout.clearClipRect();
        // Header taps are turned off here, and neither the end hook nor the cancel hook turns them
        // back on.
        fragment.headerLayout.setClickable(false);

        // Each bar follows its constructor flag and stays INVISIBLE rather than GONE, so the views
        // it sits next to do not shift.
        fragment.temperatureText.setVisibility(showTopBar ? View.VISIBLE : View.INVISIBLE);
        fragment.structureChevron.setVisibility(showBottomBar ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Leaves the visibilities chosen at start as they are, and settles only the translation,
     * clickability, house image layout and the fragment's state.
     */
    @Override
    public void onAnimationEnd(Animator2 animation) {
        fragment.applyTranslation(0);
        // The structure area takes taps only when the bottom bar is shown.
        fragment.structureContainer.setClickable(showBottomBar);
        // The same flag is passed here so the house image's position matches the bottom bar's
        // visibility.
        fragment.layoutHouseImage(showBottomBar);
        // Cleared only on a normal end. A cancel leaves isSwitching unchanged.
        fragment.isSwitching = false;
        // The home/away click listener is restored only after a completed transition. A cancel
        // clears it below.
        fragment.homeAwaySelector.setOnClickListener(fragment.homeAwayClickListener);
    }

    /**
     * Reverses the start hook. Whatever the bar flags were, the home image returns and the
     * selector, house image, temperature text and chevron are all hidden.
     */
    @Override
    public void onAnimationCancel(Animator2 animation) {
        // The clip is applied through HeaderClipRunnable with the header layout instead of being
        // set directly here.
        ViewCompat.postOnAnimation(fragment.headerLayout, new HeaderClipRunnable(this));
        fragment.applyTranslation(0);
        fragment.homeImage.setVisibility(View.VISIBLE);
        fragment.homeAwaySelector.setVisibility(View.INVISIBLE);
        // After a cancel the selector is hidden and takes no clicks until a later transition
        // completes.
        fragment.homeAwaySelector.setOnClickListener(null);
        fragment.houseImage.setVisibility(View.INVISIBLE);
        fragment.temperatureText.setVisibility(View.INVISIBLE);
        fragment.structureContainer.setClickable(false);
        // Passes false, matching the hidden chevron and the non-clickable structure area.
        fragment.layoutHouseImage(false);
        fragment.structureChevron.setVisibility(View.INVISIBLE);
    }
}
