/*
 * Draws a rounded popup of horizontal text labels separated by thin dividers, with a triangular
 * pointer toward an anchor x, and reports which label is tapped. The constructor measures every
 * label, sizes and positions the layout params, builds the pointer and divider paths, then adds
 * itself to the container, and each of these later steps reads widths and bounds computed by the
 * earlier ones. onDraw and onTouchEvent walk the same per-label widths and fixed 45, 2 and 45
 * pixel spacings to place text and to map a tap to a label. After a tap the chosen label is
 * redrawn in the highlight paint and the callback is posted with its text.
 */
package com.privovio.v4.widget.schedule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class ContextMenu extends View {
    
    /**
     * -1 until a label is tapped; onDraw paints the label at this index with selectedPaint.
     */
    int selectedIndex = -1;
    
    private final ViewGroup.MarginLayoutParams layoutParams;
    
    private final Paint textPaint;
    private final Paint dividerPaint;
    private final Paint selectedPaint;
    
    private final ArrayList<String> labels;
    /**
     * Keyed by label text and filled in measureLabels; duplicate labels share one entry, which
     * matches since equal text measures the same.
     */
    private HashMap<String, Integer> labelWidths;
    private ArrayList<Path> dividers;
    private Path pointerPath;
    
    /**
     * Rounded body in view coordinates; it leaves out the 10-pixel strip where the pointer is
     * drawn.
     */
    private RectF bounds;
    
    private final StringCallback listener;
    
    // 0: pointer on top, menu placed below the anchor; 1: pointer at the bottom, menu placed above it
    private final int direction;
    
    /**
     * Reused buffer for getLocationOnScreen so each touch needs no new array.
     */
    private int[] screenLocation = new int[2];

    /**
     * Paints both the rounded body and the pointer, so the two render as one shape.
     */
    Paint backgroundPaint;
    
    public ContextMenu(Context context,
                       ViewGroup container,
                       StringCallback listener,
                       ViewGroup.MarginLayoutParams layoutParams,
                       ArrayList<String> menuLabels,
                       int direction,
                       int xAnchor,
                       int xOffset,
                       int maxX,
                       int bottomY) {
        
        super(context, null);
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        // Text size is 1.5 times the weekday font dimension, rounded; selectedPaint repeats the
        // same setup in button blue so a label keeps its measured width whichever paint draws it.
        textPaint.setTextSize((int) Math.round(getResources().getDimension(R.dimen.weekdayFontSize) * 1.5f));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Resource.CustomFonts.nestsansBold);
        textPaint.setFlags(textPaint.getFlags() | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(Color.GRAY);
        
        selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.button_blue));
        selectedPaint.setTextSize((int) Math.round(getResources().getDimension(R.dimen.weekdayFontSize) * 1.5f));
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTypeface(Resource.CustomFonts.nestsansBold);
        selectedPaint.setFlags(selectedPaint.getFlags() | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        selectedPaint.setTextAlign(Paint.Align.LEFT);
        
        this.layoutParams = layoutParams;
        this.direction = direction;
        // Copies the caller's list, so later changes to it do not reach this menu.
        labels = new ArrayList<>(menuLabels);
        labelWidths = new HashMap<>();
        dividers = new ArrayList<>();
        this.listener = listener;
        // Order matters: applyLayout sets width, height, margins and bounds, which buildPointer
        // needs to place the pointer and addDividers needs for divider height, and the view joins
        // the container only after its layout params are final.
        applyLayout(xAnchor, xOffset, maxX, bottomY);
        buildPointer(xAnchor);
        addDividers();
        container.addView(this, layoutParams);
        setVisibility(VISIBLE);
        registerPreDrawListener();
    }
    
    private void registerPreDrawListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        // addOnPreDrawListener throws on an observer that is no longer alive, so the listener is
        // registered only while it is.
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new GradientPreDrawListener(this));
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; returning false for it means this view receives no further
        // events of that gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getLocationOnScreen(screenLocation);
            // Raw screen coordinates minus the view's screen position give view-local coordinates
            // comparable with bounds.
            int touchX = Math.round(event.getRawX()) - screenLocation[0];
            int touchY = Math.round(event.getRawY()) - screenLocation[1];
            if ((touchX >= bounds.left && touchX <= bounds.right) && (touchY >= bounds.top && touchY <= bounds.bottom)) {
                if (listener != null) {
                    int indX = Math.round(event.getRawX());
                    int startX = screenLocation[0];
                    // Hit regions follow the drawn layout: a label's region runs to the left edge
                    // of the divider after it, and that divider plus the next 45-pixel gap belong
                    // to the next label. With widths 100 and 60 the first region ends at left + 20
                    // + 100 + 25 + 45 = left + 190, exactly where the first divider is drawn.
                    for (int i = 0; i < labels.size(); i++) {
                        String label = labels.get(i);
                        Integer labelWidth = labelWidths.get(label);
                        // The first and last labels add the 20 and 25 side paddings, which
                        // together equal the 45-pixel padding used when drawing.
                        int labelVisibleWidth = (i == 0 || i == labels.size() - 1) ? 20 + labelWidth + 25 : labelWidth;
                        boolean hasRightDivider = i < labels.size() - 1;
                        final int gap = hasRightDivider ? 45 : 0;
                        startX += labelVisibleWidth + gap;
                        if (indX <= startX) {
                            selectedIndex = i;
                            invalidate();
                            // Posting runs the callback on a later pass of the message queue
                            // rather than inside this touch dispatch.
                            final Runnable action = new DelayedCallbackRunnable(this, listener, label);
                            post(action);
                            return true;
                        }
                        if (hasRightDivider) {
                            startX += 2;
                            startX += 45;
                        }
                    }
                }
            }
        }
        // Touches outside the body, or to the right of the last label's region, also return false.
        return false;
    }
    
    private void applyLayout(int xAnchor, int xOffset, int maxX, int bottomY) {
        updateBounds();
        
        updateMargins(xAnchor, xOffset, maxX, bottomY);
    }
    
    private void updateBounds() {
        int[] dims = new int[2];
        measureLabels(dims);

        layoutParams.width = dims[0];
        // Height is the tallest label plus 10 for the pointer strip and 40 of padding; a label
        // height of 30 gives 80.
        layoutParams.height = dims[1] + 10 + 40;

        // Direction 0 leaves the top 10 pixels for an upward pointer, direction 1 the bottom 10
        // for a downward one; with height 80 the body is 10 to 80 or 0 to 70.
        switch (direction) {
            default:
                // unsupported direction values are laid out like direction 0
            case 0:
                bounds = new RectF(0, 10, layoutParams.width, layoutParams.height);
                break;
            case 1:
                bounds = new RectF(0, 0, layoutParams.width, layoutParams.height - 10);
                break;
        }
    }
    
    /**
     * Centers the menu on the anchor, then clamps it to xOffset on the left and to maxX on the
     * right; the right clamp runs last, so it wins when the menu is wider than the space. Example:
     * anchor 100, width 342, xOffset 0, maxX 1080 gives -71, raised to 0 and kept at 0.
     */
    private void updateMargins(int xAnchor, int xOffset, int maxX, int bottomY) {
        // Calculate layout x
        layoutParams.leftMargin = xAnchor - (layoutParams.width / 2);
        layoutParams.leftMargin = Math.max(layoutParams.leftMargin, xOffset);
        layoutParams.leftMargin = Math.min(layoutParams.leftMargin, maxX - layoutParams.width);
        
        // Calculate layout y
        switch (direction) {
            default:
                // unsupported direction values are laid out like direction 0
            case 0:
                // Direction 0 places the menu's top at bottomY; direction 1 places its bottom
                // there.
                layoutParams.topMargin = bottomY;
                break;
            case 1:
                layoutParams.topMargin = bottomY - layoutParams.height;
                break;
        }
    }
    
    /**
     * Writes the total width and the tallest label height into dims. Each gap between labels is 45
     * + 2 for the divider + 45, and the ends add 20 + 25 + 45 = 90, i.e. 45 on each side; widths
     * 100 and 60 give 160 + 92 + 90 = 342.
     */
    private void measureLabels(int[] dims) {
        int totalWidth = 0;
        int maxHeight = 0;
        for (String s : labels) {
            Rect r = new Rect();
            textPaint.getTextBounds(s, 0, s.length(), r);
            labelWidths.put(s, r.width());
            totalWidth += r.width();
            maxHeight = Math.max(maxHeight, r.height());
        }
        if (labels.size() > 1) totalWidth += (labels.size() - 1) * (45 + 2 + 45);
        totalWidth += 20 + 25 + 45;
        
        dims[0] = totalWidth;
        dims[1] = maxHeight;
    }
    
    /**
     * The pointer center is the anchor in menu coordinates, kept at least 25 pixels from the left
     * edge and 25 (10 + 15) from the right, so the 20-pixel-wide triangle stays over the body;
     * anchor 100 with margin 0 keeps 100.
     */
    private void buildPointer(int xAnchor) {
        int pointerWidth = 10;
        int pointerHeight = 10;
        
        // constrain pointer horizontally within the ContextMenu layer
        int pointerCx = Math.max(xAnchor - layoutParams.leftMargin, 25);
        pointerCx = Math.min(pointerCx, layoutParams.width - pointerHeight - 15);
        
        pointerPath = new Path();
        switch (direction) {
            case 0:
                // Direction 0: base along the body's top at y 10, tip at y 0 pointing up.
                pointerPath.moveTo(pointerCx - pointerWidth, pointerHeight);
                pointerPath.lineTo(pointerCx, 0);
                pointerPath.lineTo(pointerCx + pointerWidth, pointerHeight);
                pointerPath.close();
                break;
            case 1:
                // Direction 1: base along the body's bottom, tip at the view's bottom edge
                // pointing down.
                int pointerTip = layoutParams.height - pointerHeight;
                pointerPath.moveTo(pointerCx - pointerWidth, pointerTip);
                pointerPath.lineTo(pointerCx, pointerTip + pointerHeight);
                pointerPath.lineTo(pointerCx + pointerWidth, pointerTip);
                pointerPath.close();
                break;
            // Other directions leave the path empty, so no pointer shows.
            default:
                break;
        }
        
    }
    
    private void addDividers() {
        if (labels.size() > 1) {
            dividers = new ArrayList<>();
            // Starts at the 45-pixel padding and advances by each label width, so dividerX is that
            // label's right edge when addDivider adds its 45-pixel gap, then skips the divider and
            // the next gap; labels 100 and 60 wide put the first divider at 190 to 192.
            int dividerX = 45;
            for (int i = 0; i < labels.size() - 1; i++) {
                String s = labels.get(i);
                dividerX += labelWidths.get(s);
                addDivider(dividerX);
                dividerX += 45 + 2 + 45;
            }
        }
    }
    
    private void addDivider(int dividerX) {
        int dividerY;
        switch (direction) {
            default:
                // unsupported direction values are laid out like direction 0
            case 0:
                dividerY = 10;
                break;
            case 1:
                dividerY = 0;
                break;
        }
        
        Path divider = new Path();
        
        int labelDividerPadding = 45;
        // Spans the full body height starting at its top, which is 10 for direction 0 and 0 for
        // direction 1, matching bounds.
        divider.addRect(dividerX + labelDividerPadding, dividerY,
                dividerX + labelDividerPadding + 2, dividerY + bounds.height(), Path.Direction.CW);
        dividers.add(divider);
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        
        if (isShown()) {
            if (bounds == null) {
                return;
            }
            
            // Draw the rounded rect category background
            canvas.drawRoundRect(bounds, 10, 10, backgroundPaint);
            
            if (pointerPath != null) {
                // Draw anchor
                canvas.drawPath(pointerPath, backgroundPaint);
            }
            
            // Render labels
            final float labelScale = bounds.height() * (1f / 3);
            // The baseline sits one third of the body height above its bottom; a body from 10 to
            // 80 gives 80 - 23.3, truncated to 56.
            final int labelBaseline = (int) (bounds.bottom - labelScale);
            
            // Starts at the same 45-pixel padding and steps by width plus 92, matching
            // measureLabels and addDividers.
            int indX = 45;
            for (int i = 0; i < labels.size(); i++) {
                
                String label = labels.get(i);
                Integer labelWidth = labelWidths.get(label);
                final boolean hasRightDivider = (i < labels.size() - 1);
                final int gap = hasRightDivider ? 45 + 2 + 45 : 0;
                
                // Only the tapped label uses selectedPaint; while selectedIndex is -1 every label
                // uses textPaint.
                Paint paint = -1 != selectedIndex && i == selectedIndex ? selectedPaint : textPaint;
                canvas.drawText(label,
                        indX,
                        labelBaseline,
                        paint);

                indX += labelWidth + gap;
            }
            
            for (Path p : dividers) {
                canvas.drawPath(p, dividerPaint);
            }
        }
    }
    
}
