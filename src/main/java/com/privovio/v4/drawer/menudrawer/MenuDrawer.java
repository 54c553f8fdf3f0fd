/*
 * A ViewGroup that hosts two frame containers, one for the content and one for the menu, and moves
 * the menu by translation rather than by layout. offsetPixels, clamped to 0..menuSize, is the only
 * position state, and setOffsetPixels pushes it into both translations, the menu's visibility, the
 * redraw of the scrim and the listener callbacks. Opening and closing go through moveTo, which
 * either jumps or runs animationStep on each animation frame with the spline scroller until the
 * scroll ends and the final state is set. The touch handling claims a mostly horizontal drag once
 * it passes the slop, feeds the finger's movement into the offset, and on release animates to the
 * nearer side.
 */
package com.privovio.v4.drawer.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltanix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and a menu on its right edge (any other Position puts it on the
 * left), and slides the menu in over the content, which a scrim darkens as the menu opens. attach
 * makes the drawer the activity's content view. Drawer states: 0 closed, 1 closing, 2 dragged by a
 * touch, 4 opening, 8 open. Every listener given to setMenuDrawerListener hears each state change
 * and each change of the open fraction.
 */
public class MenuDrawer extends ViewGroup {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    /**
     * Touch modes: no drags, drags that start at the menu's edge, drags anywhere.
     */
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    // A full open or close takes this long; shorter moves take their share of it.
    private static final int MAX_ANIMATION_DURATION = 600;
    /**
     * The scrim's alpha when the menu is fully open; drawChild scales it by the open fraction, so
     * half open gives round(153 × 0.5) = 77.
     */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    /**
     * Fixed at construction; the sign of the translation, the layout edge, the shadow and the hit
     * tests all read it.
     */
    private final boolean rightSide;
    private final FrameLayout contentContainer;
    private final FrameLayout menuContainer;
    private View menuView;
    /**
     * Menu width in pixels, 240dp by default; it is the offset of a fully open menu and the
     * divisor for the open fraction.
     */
    private int menuSize;
    /**
     * The current open distance in pixels, where 0 means closed; setOffsetPixels keeps it within
     * 0..menuSize.
     */
    private float offsetPixels;
    private int drawerState = STATE_CLOSED;
    private final List<MenuDrawerListener> listeners = new ArrayList<MenuDrawerListener>();
    private OnInterceptMoveListener interceptMoveListener;
    private final SplineScroller scroller;
    private final MenuDrawerScrim scrim = new MenuDrawerScrim(Color.BLACK);
    private Drawable dropShadow;
    private int dropShadowSize;
    private boolean dropShadowEnabled = true;
    private boolean contentSliding = true;
    private int touchMode = TOUCH_MODE_BEZEL;
    private final int touchSlop;
    private final int bezelSize;
    /**
     * Gesture state: initialX and initialY hold where the touch, and later the drag, began;
     * dragStartOffset holds the offset when the drag began; closeOnRelease marks a tap that should
     * close an open menu.
     */
    private float initialX;
    private float initialY;
    private float dragStartOffset;
    private boolean dragging;
    private boolean closeOnRelease;

    /**
     * One animation frame: advances the scroller, applies its position, and posts itself again
     * until the scroll finishes, then settles to CLOSED or OPEN according to the target.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            setOffsetPixels(scroller.getCurrX());
            if (scroller.isFinished()) {
                setDrawerState(scroller.getFinalX() == 0 ? STATE_CLOSED : STATE_OPEN);
            } else {
                postOnAnimation(this);
            }
        }
    };

    /**
     * The menu starts invisible at offset 0, and its sizes are scaled by the screen density; at
     * density 2 the menu is 480 px wide and the bezel 48 px.
     */
    MenuDrawer(Context context, Position position) {
        super(context);
        rightSide = position == Position.RIGHT;
        contentContainer = new FrameLayout(context);
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(INVISIBLE);
        addView(contentContainer);
        addView(menuContainer);
        float density = getResources().getDisplayMetrics().density;
        menuSize = Math.round(240 * density);
        bezelSize = Math.round(24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new SplineScroller(context, new QuinticEaseOutInterpolator());
    }

    /**
     * Makes a new drawer the activity's content view.
     */
    public static MenuDrawer attach(Activity activity, Position position) {
        MenuDrawer drawer = new MenuDrawer(activity, position);
        // The id lets the window save and restore the drawer's open state.
        drawer.setId(R.id.menu_drawer);
        activity.setContentView(drawer);
        return drawer;
    }

    public void setContentView(int layoutResId) {
        contentContainer.removeAllViews();
        // Inflating with attachToRoot true puts the layout's root straight into the container.
        LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
    }

    public void setMenuView(int layoutResId) {
        menuContainer.removeAllViews();
        // Inflated without attaching, so that menuView is the layout's own root rather than the
        // container that inflate would return with attachToRoot true; it is then added by hand.
        menuView = LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, false);
        menuContainer.addView(menuView);
    }

    public View getMenuView() {
        return menuView;
    }

    /**
     * Whether the content moves along with the menu; otherwise the menu slides over it.
     */
    public void setContentSliding(boolean contentSliding) {
        this.contentSliding = contentSliding;
        // Applies the current offset at once, so switching this while the menu is open moves the
        // content or resets it without waiting for the next move.
        contentContainer.setTranslationX(contentSliding ? menuTranslation() : 0);
    }

    public void setMenuSize(int menuSize) {
        this.menuSize = menuSize;
        // Only requests a new layout; the current offset is left as it is.
        requestLayout();
    }

    public void setMenuBackground(Drawable background) {
        menuContainer.setBackground(background);
    }

    public void setDropShadowEnabled(boolean enabled) {
        dropShadowEnabled = enabled;
        invalidate();
    }

    /**
     * A shadow fading from the colour to transparent, away from the menu.
     */
    public void setDropShadowColor(int color) {
        // color & 0x00FFFFFF keeps the RGB and zeroes the alpha, which gives the transparent end
        // of the gradient.
        setDropShadow(new GradientDrawable(rightSide ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {color, color & 0x00FFFFFF}));
    }

    public void setDropShadow(Drawable drawable) {
        dropShadow = drawable;
        invalidate();
    }

    public void setDropShadowSize(int size) {
        dropShadowSize = size;
        invalidate();
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * While set, a move the listener returns true for belongs to the view under it, and the drawer
     * does not start a drag. Null clears it.
     */
    public void setOnInterceptMoveEventListener(OnInterceptMoveListener listener) {
        interceptMoveListener = listener;
    }

    /**
     * Adds the listener; each one given is told of every change until the drawer goes.
     */
    public void setMenuDrawerListener(MenuDrawerListener listener) {
        // Listeners that are equal to one already added are skipped, so adding the same listener
        // twice still notifies it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getDrawerState() {
        return drawerState;
    }

    public boolean isMenuVisible() {
        // DRAGGING and CLOSING count as not visible even while the menu is partly on screen, so a
        // menu saved in the middle of a drag is restored closed.
        return drawerState == STATE_OPEN || drawerState == STATE_OPENING;
    }

    public void openMenu(boolean animate) {
        moveTo(menuSize, animate);
    }

    public void closeMenu(boolean animate) {
        moveTo(0, animate);
    }

    public void animateCloseMenu() {
        closeMenu(true);
    }

    private void moveTo(int target, boolean animate) {
        // Cancels any running animation first, so that two scrolls never post frames at the same
        // time.
        removeCallbacks(animationStep);
        scroller.abortAnimation();
        // Rounding lets an offset left between two pixels by a drag compare equal to the
        // whole-pixel target.
        int start = Math.round(offsetPixels);
        // Jumps straight to the target when not animating, when already there, or when the menu
        // has no width, since the duration divides by menuSize.
        if (!animate || start == target || menuSize <= 0) {
            setOffsetPixels(target);
            setDrawerState(target == 0 ? STATE_CLOSED : STATE_OPEN);
        } else {
            setDrawerState(target > start ? STATE_OPENING : STATE_CLOSING);
            // The duration is proportional to the distance: with a 480 px menu, closing from 240
            // px takes 240 × 600 / 480 = 300, half of MAX_ANIMATION_DURATION.
            scroller.startScroll(start, 0, target - start, 0, Math.abs(target - start) * MAX_ANIMATION_DURATION / menuSize);
            postOnAnimation(animationStep);
        }
    }

    private void setDrawerState(int state) {
        if (state != drawerState) {
            int oldState = drawerState;
            drawerState = state;
            // Iterates over a copy, so a listener can add listeners during its callback without a
            // ConcurrentModificationException.
            for (MenuDrawerListener listener : new ArrayList<MenuDrawerListener>(listeners)) {
                listener.onDrawerStateChanged(oldState, state);
            }
        }
    }

    private float menuTranslation() {
        return rightSide ? -offsetPixels : offsetPixels;
    }

    private void setOffsetPixels(float offset) {
        // Pins the offset to either end; with menuSize 480, a drag to 520 becomes 480 and a drag
        // to −30 becomes 0.
        offset = Math.max(0, Math.min(menuSize, offset));
        // An unchanged offset returns early, so listeners hear only real changes.
        if (offset != offsetPixels) {
            offsetPixels = offset;
            menuContainer.setTranslationX(menuTranslation());
            // Hidden at 0, so the menu neither draws nor receives touches while closed.
            menuContainer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            if (contentSliding) {
                contentContainer.setTranslationX(menuTranslation());
            }
            // Invalidates so that drawChild repaints the scrim and the shadow at the new offset.
            invalidate();
            float fraction = offset / menuSize;
            for (MenuDrawerListener listener : new ArrayList<MenuDrawerListener>(listeners)) {
                listener.onOffsetChanged(fraction);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, whatever its mode, and measures both containers
        // exactly: the content at full width and the menu at menuSize.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        menuContainer.measure(MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY), heightSpec);
    }

    /**
     * The menu is laid out just outside its edge; its translation brings it in.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentContainer.layout(0, 0, width, height);
        // With width 1080 and menuSize 480, a right menu spans 1080..1560 and is brought in by a
        // translation of −offsetPixels; a left menu spans −480..0 and moves by +offsetPixels.
        int menuLeft = rightSide ? width : -menuSize;
        menuContainer.layout(menuLeft, 0, menuLeft + menuSize, height);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean invalidated = super.drawChild(canvas, child, drawingTime);
        // Drawn right after the content, so the scrim and the shadow cover the content but stay
        // under the menu, which is added later and drawn next.
        if (child == contentContainer && offsetPixels > 0) {
            scrim.setBounds(0, 0, getWidth(), getHeight());
            scrim.setAlpha(Math.round(SCRIM_MAX_ALPHA * offsetPixels / menuSize));
            scrim.draw(canvas);
            if (dropShadowEnabled && dropShadow != null) {
                // edge is the menu's inner border on screen, and the shadow lies on the content
                // side of it.
                int edge = Math.round(rightSide ? getWidth() - offsetPixels : offsetPixels);
                dropShadow.setBounds(rightSide ? edge - dropShadowSize : edge, 0, rightSide ? edge : edge + dropShadowSize, getHeight());
                dropShadow.draw(canvas);
            }
        }
        return invalidated;
    }

    private boolean isOverMenu(float x) {
        // Tests the touch against the strip the menu covers on screen, measured from the menu's
        // side.
        return rightSide ? x >= getWidth() - offsetPixels : x <= offsetPixels;
    }

    private boolean canDrag(float dx) {
        if (touchMode == TOUCH_MODE_NONE) {
            return false;
        }
        // An open or moving menu follows a drag either way.
        if (offsetPixels > 0) {
            return true;
        }
        // With the menu closed, only a motion in the opening direction can start a drag: leftward
        // for a right menu and rightward for a left one.
        boolean opening = rightSide ? dx < 0 : dx > 0;
        if (!opening) {
            return false;
        }
        // In bezel mode the touch must also have started within bezelSize of the menu's edge, for
        // example x ≥ 1080 − 48 = 1032 for a right menu.
        return touchMode == TOUCH_MODE_FULLSCREEN || (rightSide ? initialX >= getWidth() - bezelSize : initialX <= bezelSize);
    }

    private void onDown(MotionEvent event) {
        initialX = event.getX();
        initialY = event.getY();
        dragging = false;
        // A tap on the content beside an open menu closes it.
        closeOnRelease = drawerState == STATE_OPEN && !isOverMenu(initialX);
    }

    private boolean startDragIfMoved(MotionEvent event) {
        float dx = event.getX() - initialX;
        float dy = event.getY() - initialY;
        // A drag starts only once the horizontal travel passes the slop and is larger than the
        // vertical travel, so vertical scrolls in the content are left alone.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)
                && (interceptMoveListener == null || !interceptMoveListener.onInterceptMove(this, (int) dx, (int) event.getX(), (int) event.getY()))) {
            dragging = true;
            closeOnRelease = false;
            removeCallbacks(animationStep);
            scroller.abortAnimation();
            // The drag is measured from where it was noticed, so the menu does not jump by the slop.
            initialX = event.getX();
            dragStartOffset = offsetPixels;
            setDrawerState(STATE_DRAGGING);
            if (getParent() != null) {
                // Stops ancestors from taking the gesture once the drawer has claimed the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // Returning true takes a tap beside the open menu away from the content, so the
                // content's views never see it.
                return closeOnRelease;
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(event);
            default:
                // Up, cancel and other actions keep the gesture only while a drag is under way.
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // Claiming the down event is what lets the drawer receive the move events that
                // start a drag; with TOUCH_MODE_NONE it keeps only the taps that should close the
                // menu.
                return touchMode != TOUCH_MODE_NONE || closeOnRelease;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfMoved(event)) {
                    // initialX was reset when the drag began, so dx counts from that point; the
                    // sign is flipped for a right menu, which opens leftward.
                    float dx = event.getX() - initialX;
                    setOffsetPixels(dragStartOffset + (rightSide ? -dx : dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuSize 480, a drag released at 241 opens the menu and one released at 240
                // closes it; without a drag, a pending tap beside the open menu closes it.
                if (dragging) {
                    dragging = false;
                    // A released drag settles on the nearer side.
                    moveTo(offsetPixels > menuSize / 2 ? menuSize : 0, true);
                } else if (closeOnRelease) {
                    closeOnRelease = false;
                    closeMenu(true);
                }
                return true;
            default:
                // Other actions are consumed so that the gesture stays with the drawer.
                return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only a boolean is saved, not the offset, so a partly open menu comes back either fully
        // open or closed.
        state.menuVisible = isMenuVisible();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores without animation, so the menu reappears already in place.
        moveTo(savedState.menuVisible ? menuSize : 0, false);
    }

    /**
     * Whether the menu was open, kept across the activity's recreation.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        boolean menuVisible;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads after the superclass's state, in the same order that writeToParcel wrote it.
            menuVisible = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The boolean is stored as 1 or 0, and any value that is not zero reads back as true.
            out.writeInt(menuVisible ? 1 : 0);
        }
    }
}
