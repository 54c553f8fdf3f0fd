/*
 * Drives the header's move into switching mode. On start it detaches the home/away click listener,
 * swaps the drawer icon to its second child and applies translation 2. On end it resets the
 * translation, posts the clip to the shrunk height and hides the structure controls. On cancel it
 * restores the normal header instead. controlsVisible, captured at construction, decides on cancel
 * whether the chevron and the structure container come back visible and clickable.
 */
package com.privovio.v4.fragment.main;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class HeaderTransitionListener extends AnimationListenerAdapter {
    final MainHeaderFragment header;
    final boolean headerVisible;
    final boolean controlsVisible;

    HeaderTransitionListener(MainHeaderFragment header, boolean headerVisible, boolean controlsVisible) {
        this.header = header;
        this.headerVisible = headerVisible;
        this.controlsVisible = controlsVisible;
    }

    @Override
    public void onAnimationStart(Animator2 animator) {
        // Only the cancel path puts homeAwayClickListener back. After a normal end the selector
        // has no click listener.
        this.header.homeAwaySelector.setOnClickListener(null);
        // With no in-animation, the second child appears at once while the old icon fades out with
        // fadeOutAnimation.
        this.header.drawerButtonIcon.setInAnimation(null);
        this.header.drawerButtonIcon.setOutAnimation(this.header.fadeOutAnimation);
        this.header.drawerButtonIcon.setDisplayedChild(1);
        this.header.applyTranslation(2);
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        this.header.applyTranslation(0);
        // postOnAnimation applies the clip on the next animation frame, after the translation has
        // been reset to 0.
        ViewCompat.postOnAnimation(this.header.headerLayout, new HeaderLayoutRunnable(this));
        // The header ends in switching mode with the structure controls not clickable.
        this.header.temperatureText.setVisibility(View.INVISIBLE);
        this.header.homeImage.setVisibility(View.VISIBLE);
        this.header.homeAwaySelector.setClickable(false);
        this.header.homeAwaySelector.setVisibility(View.INVISIBLE);
        this.header.houseImage.setVisibility(View.INVISIBLE);
        this.header.structureChevron.setVisibility(View.INVISIBLE);
        this.header.structureContainer.setClickable(false);
        this.header.setStructureClickable(false);
        this.header.headerLayout.setClickable(true);
        this.header.isSwitching = true;
        this.header.resetHouseTransform();
    }


    @Override
    public void onAnimationCancel(Animator2 animator) {
        this.header.applyTranslation(0);
        // Cancel removes any clip so the header is not left cut to the shrunk height.
        this.header.headerLayout.clearClipRect();
        this.header.structureChevron.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        this.header.structureContainer.setClickable(this.controlsVisible);
        this.header.setStructureClickable(this.controlsVisible);
        this.header.updateHomeAwayButton();
        this.header.houseImage.setVisibility(View.VISIBLE);
        this.header.homeImage.setVisibility(View.GONE);
        this.header.temperatureText.setVisibility(View.VISIBLE);
        this.header.homeAwaySelector.setOnClickListener(this.header.homeAwayClickListener);
    }
}
