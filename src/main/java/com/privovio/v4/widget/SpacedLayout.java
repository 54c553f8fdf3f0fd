/*
 * Custom ViewGroup that hands measuring and layout to a listener chosen once in the constructor
 * from the spacingMode attribute; onMeasure and onLayout pass it the orientation and the specs or
 * size. The package-private helpers below measure the children and return exact specs or set this
 * view's size, and place the visible children either packed or spread. onMeasure records its specs
 * before delegating, and the single-spec resolve helpers rely on that. Every sum skips GONE
 * children and goes through sumOfChildren, whose total already includes the gaps.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;

/**
 * Places its children in one row (orientation 0) or column (orientation 1, the default) with
 * spacing pixels between neighbours. spacingMode 0 (padding) packs them from the start with that
 * gap; spacingMode 1 (margin) spreads them over the whole size, keeping at least that gap. GONE
 * children take no space.
 */
public class SpacedLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring visible children; 0 when the XML does not set it or the
     * view is built from code.
     */
    private int spacing;
    /**
     * 0 lays out a row, 1 a column; 1 is kept when the XML has no orientation, because it is the
     * default handed to getInt.
     */
    private int direction = 1;
    /**
     * Chosen once from spacingMode and never replaced, so the mode cannot change after
     * construction.
     */
    private SpacedLayoutListener listener;
    /**
     * The specs of the current onMeasure, so resolving one axis measures the children against the
     * other axis's real spec.
     */
    private int lastWidthSpec;
    private int lastHeightSpec;

    public SpacedLayout(Context context) {
        this(context, null);
    }

    public SpacedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mode stays 0 (padding) when there are no attributes, as with the one-argument
        // constructor.
        int mode = 0;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpacedLayout);
            direction = a.getInt(R.styleable.SpacedLayout_android_orientation, direction);
            spacing = a.getDimensionPixelSize(R.styleable.SpacedLayout_spacing, 0);
            mode = a.getInt(R.styleable.SpacedLayout_spacingMode, 0);
            a.recycle();
        }
        // Built after direction and spacing are read; the factory gets this layout and the mode.
        listener = new SpacedLayoutListenerFactory(this).createListener(mode);
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        // Without requestLayout the children keep their old positions until something else
        // triggers a layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored before delegating because resolveWidthSpec and resolveHeightSpec read these for
        // the axis they are not given, so a call made from constrainChange sees this pass's specs
        // rather than the previous pass's.
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;
        // This onMeasure never calls setMeasuredDimension itself, so the listener must, for
        // example through measureWithSpecs or setMeasuredSize, or the framework throws.
        listener.constrainChange(direction, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes a size relative to this view, not the parent coordinates: for l=20 and r=320 the
        // listener gets a width of 300.
        listener.applyChange(direction, r - l, b - t);
    }

    /**
     * Measures the children and returns an exact width spec: the whole width offered, or where
     * none is offered, the children with the minimum spacing between them.
     */
    int measureHorizontally(int widthSpec, int heightSpec) {
        // measureChildren skips GONE children, so their measured sizes can be stale; every sum
        // here skips them too.
        measureChildren(widthSpec, heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        // Only an UNSPECIFIED width falls back to the content; an AT_MOST width is taken whole,
        // like EXACTLY. Example: padding 10 and 10, children 40 and 60 wide, spacing 8 give 20 +
        // 40 + 60 + 8 = 128.
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + sumOfChildren(0);
        }
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    /**
     * Vertical counterpart of measureHorizontally; returns an exact height spec.
     */
    int measureVertically(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // As in measureHorizontally: padding 5 and 5, children 30 and 50 tall and spacing 4 give
        // an unspecified height of 94.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            height = getPaddingTop() + getPaddingBottom() + sumOfChildren(1);
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    /**
     * Measures the children and returns an exact width spec for them packed in a row with spacing
     * between them, limited by the spec.
     */
    int resolveWidthSpec(int widthSpec) {
        // Uses the stored height spec, so this measures correctly only during or after the
        // onMeasure that stored it.
        measureChildren(widthSpec, lastHeightSpec);
        final int width = getPaddingLeft() + getPaddingRight() + sumOfChildren(0);
        // resolveSize caps the content by an AT_MOST spec and gives way to an EXACTLY one: content
        // 128 under AT_MOST 100 gives 100, and under UNSPECIFIED it stays 128.
        return MeasureSpec.makeMeasureSpec(resolveSize(width, widthSpec), MeasureSpec.EXACTLY);
    }

    /**
     * Vertical counterpart of resolveWidthSpec; returns an exact height spec.
     */
    int resolveHeightSpec(int heightSpec) {
        // lastWidthSpec has to come from the current onMeasure, just as lastHeightSpec does for
        // resolveWidthSpec.
        measureChildren(lastWidthSpec, heightSpec);
        final int height = getPaddingTop() + getPaddingBottom() + sumOfChildren(1);
        return MeasureSpec.makeMeasureSpec(resolveSize(height, heightSpec), MeasureSpec.EXACTLY);
    }

    /**
     * Measures the children against both specs, then sizes this layout from them.
     */
    void measureWithSpecs(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredSize(widthSpec, heightSpec);
    }

    /**
     * Sizes this layout from two specs: an exact spec gives its size, any other the widest or
     * tallest measured child plus padding, limited by the spec.
     */
    void setMeasuredSize(int widthSpec, int heightSpec) {
        // Takes the largest child on each axis, not the sum: children 40x30 and 60x20 with padding
        // 10 all round under AT_MOST 200 give 80 by 50.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        // Exact specs, such as those the measure and resolve helpers return, pass straight
        // through, so the child maxima matter only for other modes.
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    /**
     * Packs the children in a row from the left padding, spacing pixels apart.
     */
    void layoutHorizontally(int width, int height) {
        int left = getPaddingLeft();
        final int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // The gap is added after every child; the one after the last child is never used.
                left += child.getMeasuredWidth() + spacing;
            }
        }
    }

    /**
     * Packs the children in a column from the top padding, spacing pixels apart.
     */
    void layoutVertically(int width, int height) {
        final int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight() + spacing;
            }
        }
    }

    /**
     * Spreads the children over the width: the first starts at the left padding, the last ends at
     * the right padding, and the free space is shared evenly between them, never less than
     * spacing. A single child stays at the left.
     */
    void distributeHorizontally(int width) {
        final int count = visibleChildCount();
        // sumOfChildren already includes spacing*(count-1), so adding it back leaves free as the
        // space the children themselves do not take. Example: width 300, padding 10 and 10, three
        // children 50 wide, spacing 8: the sum is 166 and free is 300-20-166+16 = 130.
        final int free = width - getPaddingLeft() - getPaddingRight() - sumOfChildren(0) + spacing * (count - 1);
        // gap = max(8, 130/2) = 65, so the lefts are 10, 125 and 240 and the last child ends at
        // 290, the right padding edge. Integer division leaves any remainder unused at the end.
        // When the children do not fit, the gap stays at spacing and they run past the right
        // padding. A single child gets a gap of 0.
        final int gap = count > 1 ? Math.max(spacing, free / (count - 1)) : 0;
        int left = getPaddingLeft();
        final int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + gap;
            }
        }
    }

    /**
     * Vertical counterpart of distributeHorizontally.
     */
    void distributeVertically(int height) {
        final int count = visibleChildCount();
        // Same as the horizontal case on heights: height 200, no padding, two children 40 tall and
        // spacing 10 give a sum of 90, free of 120 and a gap of 120, so the second child spans 160
        // to 200.
        final int free = height - getPaddingTop() - getPaddingBottom() - sumOfChildren(1) + spacing * (count - 1);
        final int gap = count > 1 ? Math.max(spacing, free / (count - 1)) : 0;
        final int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight() + gap;
            }
        }
    }

    private int visibleChildCount() {
        // Only GONE children are skipped; INVISIBLE ones count and keep their slot.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Measured widths (direction 0) or heights (direction 1) of the visible children plus the
     * spacing between them.
     */
    private int sumOfChildren(int direction) {
        // direction is the argument, which shadows the field of the same name, so each caller
        // picks the axis explicitly.
        int sum = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                sum += direction == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight();
                count++;
            }
        }
        // With no visible children the result is 0, not -spacing; heights 30, 40 and 50 with
        // spacing 6 give 132.
        return count > 0 ? sum + spacing * (count - 1) : 0;
    }
}
