/*
 * A single-line picker whose drawing reads only a few package-visible fields (offset, scroll,
 * alpha, width, height) and the indicator bounds, so whatever sets them decides what appears. The
 * view itself only starts animations and reacts to touch. Touch is refused while any animation
 * runs or while the state is 101 or 102. A selection is committed either by setSelectedIndex on an
 * expanded picker, which then collapses, or at once while collapsed. completePending and a posted
 * notifier turn the end of an expansion into one onComplete call.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.caltanix.android.R;

/**
 * A row of text items, one of them selected. Collapsed (state 100) it shows the selected item in
 * the indicator. A tap expands it (101): the indicator grows and fades out (PickerFadeAnimation),
 * then widens while the other items fade in (PickerSlideAnimation), and the picker is expanded
 * (103). Expanded, the items can be dragged, flung or tapped; the item that comes to rest in the
 * centre (PickerOffsetAnimation) is selected, and the picker collapses (102) the same way
 * backwards (PickerSlideAnimation, then BoundsShrinkAnimation) into state 100.
 */
public class HorizontalPicker extends View {

    /**
     * These values are compared only for equality; 101 and 102 mark transitions in progress,
     * during which touch is refused.
     */
    static final int STATE_COLLAPSED = 100;
    static final int STATE_EXPANDING = 101;
    static final int STATE_COLLAPSING = 102;
    static final int STATE_EXPANDED = 103;

    /**
     * Drawn behind the items with alpha; the animations move its bounds.
     */
    Drawable indicator;
    /**
     * Within this class only expand, collapseTo and reset assign it; 103, and the return to 100
     * after a collapse, come from the animations' end listeners.
     */
    int state = STATE_COLLAPSED;
    /**
     * The point of the item row that sits at the horizontal centre of the view. Item i's centre is
     * at i * itemWidth + itemWidth / 2.
     */
    int offset;
    /**
     * Pixel width of one item slot. At 0 every centerOf is 0, so all items draw on the centre and
     * indexAt falls back to selectedIndex.
     */
    int itemWidth;
    /**
     * How far the unselected items show: 0 collapsed, 255 expanded.
     */
    int scroll;
    /**
     * Alpha of the indicator, 0 to 255.
     */
    int alpha = 255;
    /**
     * Width of this view; the expanded indicator reaches just past both edges.
     */
    int width;
    /**
     * What the indicator grows by in height while it fades out: its own collapsed height.
     */
    int height;

    /**
     * Never null, because setItems substitutes an empty array; with an empty array expand and
     * onTouchEvent do nothing.
     */
    private String[] items = new String[0];
    /**
     * The committed selection; while the picker is expanded, the centre item may differ from it
     * until a snap settles.
     */
    private int selectedIndex;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first accepted touch event and recycled on up or cancel, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;
    /**
     * touchDownX is measured against the slop, while lastTouchX is the previous event's x, so each
     * move adds only its own delta.
     */
    private float touchDownX;
    private float lastTouchX;
    /**
     * Set once a move passes the slop while expanded; on up it decides between tap, fling and slow
     * drag.
     */
    private boolean dragging;
    /**
     * Set when an expansion starts and cleared once onComplete has been sent for it.
     */
    private boolean completePending;
    /**
     * One shared instance, so repeated posts queue the same runnable; the checks in notifyComplete
     * let only the first run send onComplete.
     */
    private final Runnable completeNotifier = new PickerCompleteNotifier(this);
    private OnPickerChangedListener pickerChangedListener;
    private OnCompleteListener completeListener;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources r = getResources();
        // Mutated, so this picker's alpha does not reach other users of the drawable.
        indicator = r.getDrawable(R.drawable.horizontal_picker_indicator).mutate();
        itemWidth = r.getDimensionPixelSize(R.dimen.horizontal_picker_item_width);
        textPaint.setColor(r.getColor(R.color.horizontal_picker_text));
        textPaint.setTextSize(r.getDimension(R.dimen.horizontal_picker_text_size));
        // Centred alignment lets onDraw pass each item's centre x straight to drawText.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Used only to work out where a fling would stop; it is aborted at once and never scrolls
        // the view.
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        // The items may come from the layout; setItems replaces them.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker, defStyle, 0);
        final CharSequence[] entries = a.getTextArray(R.styleable.HorizontalPicker_android_entries);
        a.recycle();
        if (entries != null) {
            final String[] labels = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                // Styled text from the layout is flattened to plain strings here.
                labels[i] = entries[i].toString();
            }
            setItems(labels);
        }
    }

    public void setItems(String[] items) {
        this.items = items != null ? items : new String[0];
        // The old selection is clamped to the new length; for example, selection 5 with 3 new
        // items becomes 2.
        selectedIndex = clampIndex(selectedIndex);
        // Only a picker in state 100 is re-centred; during 101, 102 or 103 the offset stays where
        // the running animation or the finger put it.
        if (state == STATE_COLLAPSED) {
            offset = centerOf(selectedIndex);
        }
        invalidate();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        if (state == STATE_COLLAPSED) {
            offset = centerOf(selectedIndex);
            layoutIndicator();
        }
        // A layout is requested because onMeasure's desired width depends on itemWidth.
        requestLayout();
        invalidate();
    }

    /**
     * On an expanded picker this selects the index it came to rest on, tells the
     * OnPickerChangedListener if the index changed, and collapses. Otherwise it only shows the
     * index, without telling the listener.
     */
    public void setSelectedIndex(int index) {
        index = clampIndex(index);
        if (state == STATE_EXPANDED) {
            // changed is taken before selectedIndex is overwritten. The listener hears about it
            // only after collapseTo has started the collapse; for example, expanded on 2 and asked
            // for 4, it collapses and then reports 4.
            final boolean changed = index != selectedIndex;
            selectedIndex = index;
            collapseTo(index);
            if (changed && pickerChangedListener != null) {
                pickerChangedListener.onPickerChanged(this, index);
            }
            return;
        }
        // During 101 or 102 only the stored index changes, and the running animation is left
        // alone.
        selectedIndex = index;
        if (state == STATE_COLLAPSED) {
            offset = centerOf(index);
            // scroll 0 and alpha 255 restore the plain collapsed look, even if an interrupted
            // animation left other values behind.
            scroll = 0;
            alpha = 255;
            layoutIndicator();
        }
        invalidate();
    }

    /**
     * Like setSelectedIndex, but a collapsed picker slides the new item into the indicator. An
     * expanded picker is left to its user.
     */
    public void setSelectedIndexAnimated(int index) {
        index = clampIndex(index);
        // This animates only a resting collapsed picker given a new index; collapsed on 1 and
        // asked for 3, the row slides two slots over 280 ms.
        if (state == STATE_COLLAPSED && index != selectedIndex && !isAnimating()) {
            selectedIndex = index;
            final Animation a = new PickerOffsetAnimation(this, index);
            a.setDuration(280L);
            startAnimation(a);
        } else if (state != STATE_EXPANDED) {
            setSelectedIndex(index);
        }
    }

    /**
     * While expanded, the index of the item nearest the centre.
     */
    public int getSelectedIndex() {
        // With itemWidth 100, an offset of 250 reads as index 2 and an offset of 199 as index 1.
        return state == STATE_EXPANDED ? indexAt(offset) : selectedIndex;
    }

    public void setScroll(int scroll) {
        this.scroll = scroll;
        // Only exactly 255 triggers the notifier, so the expansion's slide must end on that value.
        if (completePending && scroll == 255) {
            // The expansion's slide has reached its end; its end listener sets state 103 before
            // the posted notifier runs.
            post(completeNotifier);
        }
        invalidate();
    }

    public void setOnPickerChangedListener(OnPickerChangedListener listener) {
        pickerChangedListener = listener;
    }

    /**
     * The listener hears when an expansion has finished, that is when this picker is open.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Animates an expanded picker back to its selected index and closes it; an expanding one is
     * reset at once. The selection does not change.
     */
    public void collapse() {
        // While a snap is already running in state 103, the call does nothing.
        if (state == STATE_EXPANDED && !isAnimating()) {
            // OffsetEndListener collapses it once the kept index is back in the centre.
            snapTo(selectedIndex, 200L);
        } else if (state == STATE_EXPANDING) {
            reset();
        }
    }

    /**
     * Stops any animation and shows the selected index collapsed, at once.
     */
    public void reset() {
        final Animation a = getAnimation();
        if (a != null) {
            // Without its listener, clearing the animation starts no follow-up animation.
            a.setAnimationListener(null);
        }
        clearAnimation();
        // Cleared so that a later scroll of 255 cannot post a stale onComplete.
        completePending = false;
        state = STATE_COLLAPSED;
        // With the state now 100, setSelectedIndex takes its collapsed branch and restores offset,
        // scroll, alpha and the indicator bounds.
        setSelectedIndex(selectedIndex);
    }

    /**
     * Redraws the picker; a collapsed one is placed on its selected index again.
     */
    public void update() {
        if (state == STATE_COLLAPSED && !isAnimating()) {
            offset = centerOf(selectedIndex);
            layoutIndicator();
        }
        invalidate();
    }

    @Override
    public boolean performClick() {
        // super.performClick calls any OnClickListener, plays the click sound and sends the
        // accessibility event; the picker then expands whatever that listener did.
        super.performClick();
        expand();
        return true;
    }

    private void expand() {
        // Refuses unless the picker is at rest with items and not animating, so repeated taps
        // start at most one expansion.
        if (state != STATE_COLLAPSED || items.length == 0 || isAnimating()) {
            return;
        }
        state = STATE_EXPANDING;
        completePending = true;
        final Animation fade = new PickerFadeAnimation(this);
        // The fade's end listener starts the slide; filling after keeps the view from clearing
        // that new animation as it finishes the fade.
        fade.setFillAfter(true);
        startAnimation(fade);
    }

    private void collapseTo(int index) {
        // selectedIndex is not changed here; callers set it first, and index is only handed to the
        // shrink step.
        state = STATE_COLLAPSING;
        final Animation slide = new PickerSlideAnimation(this, itemWidth, 0);
        slide.setDuration(280L);
        // Filled after for the same reason as the fade in expand: the next animation starts from
        // this one's end listener.
        slide.setFillAfter(true);
        // Starts BoundsShrinkAnimation, whose end sets state 100 and shows index.
        slide.setAnimationListener(new PickerShrinkStarter(this, index));
        startAnimation(slide);
    }

    /**
     * Slides the item row until index is in the centre; OffsetEndListener then selects it.
     */
    private void snapTo(int index, long duration) {
        final Animation a = new PickerOffsetAnimation(this, index);
        a.setDuration(duration);
        // Decelerating, so the row slows into place as a fling's end would.
        a.setInterpolator(new DecelerateInterpolator());
        a.setFillAfter(true);
        startAnimation(a);
    }

    /**
     * Sends onComplete once the slide that ends an expansion has set state 103.
     */
    void notifyComplete() {
        // Both checks matter: a reset clears completePending and leaves state 100, so a notifier
        // posted before the reset sends nothing.
        if (state == STATE_EXPANDED && completePending) {
            completePending = false;
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }
    }

    private boolean isAnimating() {
        final Animation a = getAnimation();
        // A finished animation that stays attached because it fills after does not count, so
        // hasEnded decides rather than the animation's presence.
        return a != null && !a.hasEnded();
    }

    private int clampIndex(int index) {
        // With no items, any non-negative index is kept, so a selection made before setItems
        // survives until items arrive and is clamped then; with 3 items, 7 becomes 2 and -1
        // becomes 0.
        if (items.length == 0) {
            return Math.max(0, index);
        }
        return Math.max(0, Math.min(items.length - 1, index));
    }

    private int centerOf(int index) {
        // With itemWidth 100 the centres are 50, 150 and 250; the shift rounds half down for odd
        // widths, so 101 gives 50, 151 and 252.
        return index * itemWidth + (itemWidth >> 1);
    }

    private int indexAt(int position) {
        // Floor division finds the slot containing position, whose centre is the nearest; with
        // itemWidth 100, 249 gives 2 and 199 gives 1.
        return itemWidth > 0 ? clampIndex(position / itemWidth) : selectedIndex;
    }

    /**
     * The collapsed indicator frames the centre item between the top and bottom padding.
     */
    private void layoutIndicator() {
        final int centerX = getWidth() / 2;
        final int half = itemWidth >> 1;
        indicator.setBounds(centerX - half, getPaddingTop(), centerX + half, getHeight() - getPaddingBottom());
        // height is taken from the bounds just set, so it always matches the latest collapsed
        // layout.
        height = indicator.getBounds().height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Room for one line with half a line above and below it, inside the indicator.
        final int textHeight = metrics.descent - metrics.ascent;
        final int desiredWidth = itemWidth + getPaddingLeft() + getPaddingRight();
        // With ascent -30 and descent 8, textHeight is 38 and the desired height is 76 plus
        // padding.
        final int desiredHeight = textHeight * 2 + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the desired size under UNSPECIFIED, takes the spec's size under
        // EXACTLY and the smaller of the two under AT_MOST.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        if (state == STATE_COLLAPSED) {
            layoutIndicator();
        } else {
            // A size change mid-animation drops the animation rather than leave stale bounds.
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The alpha field is pushed to the drawable on every draw, so setting the field and
        // invalidating is enough to fade it.
        indicator.setAlpha(alpha);
        indicator.draw(canvas);

        final int centerX = getWidth() / 2;
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the mean of ascent and
        // descent lowers the baseline. Height 100, ascent -30 and descent 8 give 50 + 11 = 61.
        final float baseline = getHeight() / 2.0f - (metrics.ascent + metrics.descent) / 2.0f;
        for (int i = 0; i < items.length; i++) {
            // With centerX 200, itemWidth 100 and offset 250, item 2 draws at x 200 and item 3 at
            // x 300.
            final int x = centerX + centerOf(i) - offset;
            // Skips items more than one slot beyond either edge; anything closer may still be
            // partly visible.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            // An item fades out as it leaves the centre; scroll shows the others while expanded.
            final int distance = Math.abs(x - centerX);
            // Full alpha at the centre, falling linearly to 0 one itemWidth away; a distance of 50
            // with itemWidth 100 gives 255 - 127 = 128. The max of 1 keeps a zero width from
            // dividing by zero.
            final int near = Math.max(0, 255 - 255 * distance / Math.max(1, itemWidth));
            textPaint.setAlpha(Math.max(near, scroll));
            canvas.drawText(items[i], x, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down hands the rest of that gesture elsewhere, so no gesture
        // starts during 101, 102 or any animation.
        if (!isEnabled() || items.length == 0 || isAnimating()
                || (state != STATE_COLLAPSED && state != STATE_EXPANDED)) {
            return false;
        }
        final float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                lastTouchX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_EXPANDED) {
                    // Dragging begins only once the finger has moved past the slop from the down
                    // point, so small jitter still counts as a tap.
                    if (!dragging && Math.abs(x - touchDownX) > touchSlop) {
                        dragging = true;
                        // From then on the parent may not intercept, so a scrolling container
                        // cannot take the drag away.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Each move shifts offset by the change since the last event, kept between the
                    // first and last centres; with lastTouchX 300 and x 280, offset grows by 20.
                    if (dragging) {
                        // Dragging left moves the row left, towards higher indexes.
                        offset = Math.max(centerOf(0), Math.min(centerOf(items.length - 1),
                                offset + Math.round(lastTouchX - x)));
                        invalidate();
                    }
                }
                // Updated before dragging begins too, so the first dragged move applies only its
                // own delta, not the distance travelled through the slop.
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                final int velocity = (int) velocityTracker.getXVelocity();
                // A tap on an expanded picker maps the finger into the row: with width 400, offset
                // 250 and itemWidth 100, a tap at x 330 gives 250 + 330 - 200 = 380, which is
                // index 3.
                if (!dragging) {
                    // A tap on a collapsed picker goes through performClick, so click listeners
                    // and accessibility see it as a click.
                    if (state == STATE_COLLAPSED) {
                        performClick();
                    } else {
                        // A tap picks the item under the finger.
                        snapTo(indexAt(offset + Math.round(x) - getWidth() / 2), 200L);
                    }
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // The scroller only works out where the fling would stop.
                    scroller.fling(offset, 0, -velocity, 0, centerOf(0), centerOf(items.length - 1), 0, 0);
                    // The velocity is negated because a leftward swipe has negative velocity but
                    // must raise offset; the end centres bound where the fling can stop.
                    final int target = scroller.getFinalX();
                    scroller.abortAnimation();
                    // The snap lasts as long as the fling would, held between 200 and 600 ms; for
                    // example, a 900 ms fling becomes a 600 ms snap.
                    snapTo(indexAt(target), Math.min(Math.max(200, scroller.getDuration()), 600));
                } else {
                    // A slow release settles on the item nearest the centre.
                    snapTo(indexAt(offset), 200L);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to the nearest item; a cancel without a drag leaves
                // the picker as it was.
                if (dragging) {
                    snapTo(indexAt(offset), 200L);
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Every accepted event is consumed, including moves while collapsed.
        return true;
    }

    private void recycleVelocityTracker() {
        // The null check lets this run after the tracker has already been released.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
