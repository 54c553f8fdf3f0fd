/*
 * Base FrameLayout for animated weather scenes built from tile views. Subclass refresh methods add
 * rows or grids of WeatherTileView children through addHorizontalTiles and addTileGrid, and tag
 * the ones that should move with a FrameSchedule. runAnimations then builds a translation animator
 * per tagged axis and plays them all together. Two index lists, visible and requested, both start
 * as every index below getTileCount and decide which layers subclasses add and which of them move.
 * saveState keeps each tile animator's start delay for the next runAnimations, and
 * cancelAnimations tears down every animator the view created.
 */
package com.privovio.v4.widget.weather;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.caltanix.android.R;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.GradientBackground;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseWeatherView extends FrameLayout {
    /**
     * Plays all the animators together; it is null again after cancelAnimations.
     */
    private AnimatorSetBase animationRunner;
    /**
     * Every animator created by runAnimations; within this class it is cleared only in
     * cancelAnimations.
     */
    ArrayList<BaseAnimator> animators;
    private Handler handler;
    private LinearInterpolator interpolator;
    /**
     * True between a layout pass and the next requestLayout; startAnimations checks it.
     */
    private boolean laidOut;
    private int minHeight;
    private boolean savedState;
    /**
     * Start delays captured by saveState, in the same order as tileAnimators.
     */
    ArrayList<Long> tileDelays;
    /**
     * Tile animators from the latest runAnimations, in child order, so their positions match
     * tileDelays.
     */
    ArrayList<PropertyAnimator> tileAnimators;
    /**
     * Layer indices that may be added; requestedTileIndices is kept to a subset of these.
     */
    ArrayList<Integer> visibleTileIndices;
    ArrayList<Integer> requestedTileIndices;
    private int viewWidth;

    public abstract WeatherType getWeatherCondition();

    public abstract int getTileCount();

    public abstract boolean isAnimated();

    /**
     * Reads width and minimum height from the attributes, falling back to defaults, then fills
     * both index lists, which must already exist when initTileIndices runs.
     */
    public BaseWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
        this.animators = new ArrayList();
        this.visibleTileIndices = new ArrayList();
        this.requestedTileIndices = new ArrayList();
        this.tileAnimators = new ArrayList();
        this.tileDelays = new ArrayList();
        this.laidOut = false;
        this.animating = false;
        this.savedState = false;
        this.interpolator = new LinearInterpolator();
        readAttributes(attrs);
        initTileIndices();
    }

    public BaseWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new Handler();
        this.animators = new ArrayList();
        this.visibleTileIndices = new ArrayList();
        this.requestedTileIndices = new ArrayList();
        this.tileAnimators = new ArrayList();
        this.tileDelays = new ArrayList();
        this.laidOut = false;
        this.animating = false;
        this.savedState = false;
        this.interpolator = new LinearInterpolator();
        readAttributes(attrs);
        initTileIndices();
    }

    /**
     * Without attributes, the width is the screen width and the minimum height is the header
     * height.
     */
    public BaseWeatherView(Context context) {
        super(context);
        this.handler = new Handler();
        this.animators = new ArrayList();
        this.visibleTileIndices = new ArrayList();
        this.requestedTileIndices = new ArrayList();
        this.tileAnimators = new ArrayList();
        this.tileDelays = new ArrayList();
        this.laidOut = false;
        this.animating = false;
        this.savedState = false;
        this.interpolator = new LinearInterpolator();
        this.viewWidth = getDefaultWidth();
        this.minHeight = getDefaultMinHeight();
        initTileIndices();
    }

    /**
     * Uses the given width and height directly, with no attribute lookup.
     */
    public BaseWeatherView(Context context, int width, int height) {
        super(context);
        this.handler = new Handler();
        this.animators = new ArrayList();
        this.visibleTileIndices = new ArrayList();
        this.requestedTileIndices = new ArrayList();
        this.tileAnimators = new ArrayList();
        this.tileDelays = new ArrayList();
        this.laidOut = false;
        this.animating = false;
        this.savedState = false;
        this.interpolator = new LinearInterpolator();
        this.viewWidth = width;
        this.minHeight = height;
        initTileIndices();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.laidOut = true;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        this.laidOut = false;
    }

    protected int getMinHeight() {
        return this.minHeight;
    }

    protected int getViewWidth() {
        return this.viewWidth;
    }

    protected int getDefaultMinHeight() {
        return getHeaderHeight(getContext());
    }

    public static int getHeaderHeight(Context context) {
        // Header dimension plus the status bar inset; the context is cast to Activity, so it must
        // be one.
        return Math.round(context.getResources().getDimension(R.dimen.header_height)) + ViewUtils.getStatusBarInsetHeight((Activity) context);
    }

    public static int getScreenWidth(Context context) {
        return Math.round(context.getResources().getDisplayMetrics().widthPixels);
    }

    protected int getDefaultWidth() {
        return getScreenWidth(getContext());
    }

    protected void readAttributes(AttributeSet attrs) {
        // Index 0 of the styleable holds the minimum height and index 1 the width.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.WEATHER_VIEW);
        this.minHeight = readDimension(attr, 0, getDefaultMinHeight());
        this.viewWidth = readDimension(attr, 1, getDefaultWidth());
        attr.recycle();
    }

    private int readDimension(TypedArray attr, int index, int defaultValue) {
        int viewDimension = attr.getDimensionPixelSize(index, defaultValue);
        // A missing or non-positive dimension falls back to the default, so a 0 in the layout also
        // means the default.
        return viewDimension > 0 ? viewDimension : defaultValue;
    }

    private void initTileIndices() {
        // Adds 0 through getTileCount() - 1 to both lists, so with 4 tiles every layer starts out
        // visible and requested.
        for (int i = 0; i < getTileCount(); i++) {
            this.visibleTileIndices.add(Integer.valueOf(i));
            this.requestedTileIndices.add(Integer.valueOf(i));
        }
    }

    protected void postAnimation(View view, int tileIndex) {
        // The handler was created on the constructing thread, so the ViewAlphaRunnable runs on a
        // later pass of that thread's message loop rather than immediately.
        this.handler.post(new ViewAlphaRunnable(this, view, tileIndex));
    }

    public void refresh() {
    }

    protected void applyBackgroundSize(Drawable currentBackground, int tileHeight) {
        // A GradientBackground is sized to the view width and the taller of tileHeight and
        // minHeight; for example, 200 against 300 gives 300. Any drawable, or null, is then set as
        // the background.
        if (currentBackground != null && currentBackground instanceof GradientBackground) {
            ((GradientBackground) currentBackground).setSize(getViewWidth(), tileHeight > getMinHeight() ? tileHeight : getMinHeight());
        }
        ViewUtils.setBackgroundCompat(this, currentBackground);
    }

    /**
     * Lays copies of the tile side by side, each shifted left by one tile width; a tile gets the
     * FrameSchedule tag that runAnimations looks for only when addAnimator is set.
     */
    protected void addHorizontalTiles(BitmapDrawable tile, int height, int duration, Drawable background, int offsetFromTop, int bitmapOffset, boolean addAnimator, int tileIndex) {
        int tileWidth = tile.getIntrinsicWidth();
        int totalWidth = getViewWidth();
        // Example: a view 1080 wide and a tile 400 wide give ceil(2.7) + 1 = 4 tiles at margins 0,
        // 400, 800 and 1200, which after the -400 shift span -400 to 1200 and still cover the
        // view.
        int tilesToAdd = tileCount(totalWidth, tileWidth);
        new StringBuilder("num tiles: ").append(tilesToAdd).append(" width: ").append(totalWidth).append(" tileWidth: ").append(tileWidth);
        int offset = 0;
        // The one background drawable is shared by every tile in the row and sized once, to the
        // tile width and the taller of the tile height and minHeight.
        if (background != null && background instanceof GradientBackground) {
            ((GradientBackground) background).setSize(tileWidth, tile.getIntrinsicHeight() > getMinHeight() ? tile.getIntrinsicHeight() : getMinHeight());
        }
        for (int i = 0; i < tilesToAdd; i++) {
            WeatherTileView cloudTile = new WeatherTileView(getContext());
            cloudTile.setDrawable(tile);
            cloudTile.setOffsetY(bitmapOffset);
            cloudTile.setOffsetX(offsetFromTop);
            // Ids repeat across rows and layers, because each call counts from 0.
            cloudTile.setId(i);
            ViewUtils.setBackgroundCompat(cloudTile, background);
            LayoutParams params = new LayoutParams(tileWidth, height);
            params.leftMargin = offset;
            // The margins place each tile from the top-left corner.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            if (addAnimator) {
                cloudTile.setTag(new FrameSchedule(false, -tileWidth, duration, 0L, tileIndex));
            }
            addView(cloudTile, params);
            ViewHelper.setTranslationX(cloudTile, -tileWidth);
            offset += tileWidth;
        }
    }

    private int tileCount(int totalWidth, int tileWidth) {
        // One tile more than needed to fill the length, so a row shifted by up to one tile still
        // leaves no gap.
        return ((int) Math.ceil((float) totalWidth / tileWidth)) + 1;
    }

    /**
     * Fills a grid covering the view width and totalHeight, with one spare row and one spare
     * column; each tile is tagged with a FrameSchedule built with true, where addHorizontalTiles
     * passes false.
     */
    protected void addTileGrid(int totalHeight, Drawable tile, int duration, int pauseTime) {
        int tileWidth = tile.getIntrinsicWidth();
        int tileHeight = tile.getIntrinsicHeight();
        int totalWidth = getViewWidth();
        int numXTiles = tileCount(totalWidth, tileWidth);
        int numYTiles = tileCount(totalHeight, tileHeight);
        new StringBuilder("num tiles x: ").append(numXTiles).append(" num tiles y: ").append(numYTiles).append(" width: ").append(totalWidth).append(" tileWidth: ").append(tileWidth).append(" height: ").append(totalHeight).append(" tileHeight: ").append(tileHeight);
        int offsetY = 0;
        for (int y = 0; y < numYTiles; y++) {
            int offsetX = 0;
            for (int x = 0; x < numXTiles; x++) {
                WeatherTileView cloudTile = new WeatherTileView(getContext());
                ViewUtils.setBackgroundCompat(cloudTile, tile);
                cloudTile.setId(0);
                LayoutParams params = new LayoutParams(tileWidth, tileHeight);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                cloudTile.setTag(new FrameSchedule(true, -tileWidth, duration, pauseTime, 0));
                addView(cloudTile, params);
                ViewHelper.setTranslationY(cloudTile, -tileWidth);
                ViewHelper.setTranslationX(cloudTile, -tileWidth);
                offsetX += tileWidth;
            }
            offsetY += tileHeight;
        }
    }

    private boolean animating;

    protected void setAnimating(boolean animating) {
        this.animating = animating;
    }

    protected void setSavedState(boolean savedState) {
        this.savedState = savedState;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public boolean hasSavedState() {
        return this.savedState;
    }

    public void startAnimations() {
        // Runs at once if the view is laid out; otherwise a LayoutReadyListener is registered on
        // the view tree observer to handle the start after the next layout.
        if (this.laidOut) {
            runAnimations();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        }
    }

    /**
     * Builds a linear animator of one property from startX to endX with repeat count -1, and
     * attaches a DelayedFadeListener for the view and tileIndex.
     */
    private BaseAnimator createTileAnimator(View view, String param, int startX, int endX, long duration, int tileIndex) {
        PropertyAnimator animX = PropertyAnimator.create(view, param, startX, endX);
        animX.withDuration(duration);
        animX.setInterpolator(this.interpolator);
        animX.setRepeatCount(-1);
        animX.addListener(new DelayedFadeListener(this, view, tileIndex));
        return animX;
    }

    public void runAnimations() {
        // Does nothing while already animating, so repeated calls do not stack animators.
        if (!isAnimating()) {
            this.tileAnimators.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only children tagged with a FrameSchedule are animated; untagged tiles stay at
                // the shift their row gave them.
                if (child.getTag() != null && (child.getTag() instanceof FrameSchedule)) {
                    FrameSchedule schedule = (FrameSchedule) child.getTag();
                    if (schedule.enabled) {
                        ViewHelper.setTranslationY(child, 0.0f);
                        ViewHelper.setTranslationX(child, 0.0f);
                        // schedule.startTime becomes the X duration and schedule.duration the Y
                        // duration; schedule.speed is passed as the listener's tile index.
                        PropertyAnimator animX = (PropertyAnimator) createTileAnimator(child, "translationX", schedule.frameCount, 0, schedule.startTime, schedule.speed);
                        PropertyAnimator animY = (PropertyAnimator) createTileAnimator(child, "translationY", schedule.frameCount, 0, schedule.duration, schedule.speed);
                        this.animators.add(animX);
                        this.animators.add(animY);
                        this.tileAnimators.add(animX);
                        this.tileAnimators.add(animY);
                    } else {
                        // Schedules without the enabled flag move on X only and get no Y animator.
                        ViewHelper.setTranslationX(child, 0.0f);
                        PropertyAnimator animX2 = (PropertyAnimator) createTileAnimator(child, "translationX", schedule.frameCount, 0, schedule.startTime, schedule.speed);
                        this.animators.add(animX2);
                        this.tileAnimators.add(animX2);
                    }
                }
            }
            this.animationRunner = AnimatorSetBase.create();
            this.animationRunner.playTogether(this.animators);
            this.animationRunner.start();
            // Restore the delays kept by saveState()
            for (int i2 = 0; i2 < this.tileDelays.size(); i2++) {
                // Delays are set after start() and matched by position, so tileDelays must not
                // hold more entries than tileAnimators or get throws; tileDelays is not cleared
                // here, so the same delays are applied on each run until saveState refills it.
                this.tileAnimators.get(i2).setStartDelay(this.tileDelays.get(i2).longValue());
            }
            setAnimating(true);
            setSavedState(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animators are torn down before the view leaves the window, and the runtime is then asked
        // to collect garbage.
        cancelAnimations();
        super.onDetachedFromWindow();
        System.gc();
    }

    public void releaseTiles() {
        // Stops animation, then has every WeatherTileView child drop its drawable; the children
        // stay attached.
        cancelAnimations();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof WeatherTileView) {
                ((WeatherTileView) child).clearDrawable();
            }
        }
        System.gc();
    }

    public void setVisibleTiles(int... tiles) {
        // Replaces both lists with the given indices and drops out-of-range ones, so with 4 tiles
        // the indices (0, 3, 7) keep 0 and 3. All children are removed here and come back only
        // when refresh runs again.
        this.visibleTileIndices.clear();
        this.requestedTileIndices.clear();
        int numTiles = getTileCount();
        for (int tile : tiles) {
            if (tile < numTiles && tile >= 0) {
                this.visibleTileIndices.add(Integer.valueOf(tile));
                this.requestedTileIndices.add(Integer.valueOf(tile));
            }
        }
        cancelAnimations();
        removeAllViews();
    }

    public void setRequestedTiles(int... tileIndices) {
        // Keeps only indices that are in range and already visible: with visible {0, 2},
        // requesting (1, 2) leaves {2}. Children are removed as in setVisibleTiles.
        this.requestedTileIndices.clear();
        int totalTiles = getTileCount();
        for (int layer : tileIndices) {
            Integer tileIndex = Integer.valueOf(layer);
            if (tileIndex.intValue() < totalTiles && tileIndex.intValue() >= 0 && this.visibleTileIndices.contains(tileIndex)) {
                this.requestedTileIndices.add(tileIndex);
            }
        }
        cancelAnimations();
        removeAllViews();
    }

    protected boolean isVisibleTile(int index) {
        return this.visibleTileIndices.contains(Integer.valueOf(index));
    }

    protected boolean isRequestedTile(int index) {
        return this.requestedTileIndices.contains(Integer.valueOf(index));
    }

    public void saveState() {
        // Delays are read before cancelAnimations clears tileAnimators; savedState stays true
        // until the next runAnimations.
        this.tileDelays.clear();
        for (PropertyAnimator animator : this.tileAnimators) {
            this.tileDelays.add(Long.valueOf(animator.getStartDelay()));
        }
        cancelAnimations();
        setAnimating(false);
        setSavedState(true);
    }

    public void cancelAnimations() {
        // Clears each animator's target and listeners before cancelling it, then drops the set and
        // both lists, so the next runAnimations starts from nothing.
        setAnimating(false);
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            BaseAnimator animator = (BaseAnimator) it.next();
            animator.setTarget(null);
            animator.removeAllListeners();
            animator.cancel();
        }
        this.animators.clear();
        if (this.animationRunner != null) {
            this.animationRunner.cancel();
            this.animationRunner.setTarget(null);
        }
        this.animationRunner = null;
        this.tileAnimators.clear();
    }
}
