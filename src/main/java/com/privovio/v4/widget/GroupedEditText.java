/*
 * Draws a fixed row of maxLength character cells itself, one character centered in each cell over
 * a background drawable, rather than letting the text view render its text. onMeasure derives each
 * cell's size from the bounds of an "M" plus cell padding and minimums, and stores cellBounds and
 * textBaseline for onDraw. Separator characters are drawn after configured zero-based cell
 * indices, and formatText inserts the same characters into the text handed to the listener. While
 * the field is filling, the cell after the last character is highlighted; once it is full, each
 * single-character addition reports the raw and the formatted text. Touches keep the cursor at the
 * end, and newlines are stripped.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;
import com.caltanix.android.widget.TextFontHelper;
import com.privovio.v4.utils.ViewUtils;

import java.util.HashSet;
import java.util.Set;

public class GroupedEditText extends ErrorEditText {

    /**
     * State sets given to cellBackground so the focused cell can draw differently from the others.
     */
    private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    private static final int[] EMPTY_STATE_SET = new int[0];

    private StringPairListener textListener;
    private OnTextChangedListener textChangeWatcher;

    /**
     * Integer.MAX_VALUE is the "no minimum" marker that onMeasure checks before applying either
     * value.
     */
    private int minWidth = Integer.MAX_VALUE;
    private int minHeight = Integer.MAX_VALUE;

    private int maxLength;
    private int separatorWidth;
    private int cellSpacing;

    /**
     * Index of the highlighted cell; while filling it equals the text length, i.e. the next empty
     * cell.
     */
    private int focusedIndex = 0;
    private int textBaseline;

    /**
     * Cell padding in the order left, top, right, bottom.
     */
    private int[] cellPadding = new int[4];

    private Drawable cellBackground;
    private Rect cellBounds = new Rect();
    private Rect textBounds = new Rect();

    /**
     * measurePaint only sizes the reference glyph; cellTextPaint is center aligned so the x passed
     * to drawText is the cell's center.
     */
    private TextPaint measurePaint = new TextPaint();
    private TextPaint cellTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

    /**
     * Zero-based indices of the cells after which a separator is drawn and inserted.
     */
    private Set<Integer> separatorPositions;
    private GroupSeparator separator = GroupSeparator.SPACE;

    public GroupedEditText(Context context) {
        super(context);
        initView();
    }

    public GroupedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        applyAttributes(attrs);
    }

    public GroupedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        applyAttributes(attrs);
    }

    /**
     * The view's own background and padding are cleared because each cell draws its own
     * background; both paints start with the same bold face.
     */
    private void initView() {
        ViewUtils.setBackgroundCompat(this, null);
        setPadding(0, 0, 0, 0);
        setErrorsEnabled(false);

        cellBackground = getResources().getDrawable(R.drawable.edittext_controls);
        cellTextPaint.setTextAlign(Paint.Align.CENTER);
        cellTextPaint.setTypeface(Resource.CustomFonts.akkuratBold);
        measurePaint.setTypeface(Resource.CustomFonts.akkuratBold);
        separatorPositions = new HashSet<Integer>();
    }


    @Override
    public void scrollTo(int x, int y) {
        // keep y pinned at zero
        super.scrollTo(x, 0);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GROUPED_EDIT_TEXT);

        int n = array.getIndexCount();
        // Only cellTextPaint takes the resolved typeface, so measuring in onMeasure keeps the face
        // set in initView.
        final Typeface typeface = TextFontHelper.resolveTypeface(getContext(), attrs, this, R.styleable.GROUPED_EDIT_TEXT, 5, 6);
        cellTextPaint.setTypeface(typeface);

        // Each attribute present in the XML is routed to its setter or field; any index not listed
        // in the switch is ignored.
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);

            switch (attr) {
                case 0:
                    setCellBackground(array.getDrawable(attr));
                    break;
                case 1:
                    setMaxLength(array.getInteger(attr, maxLength));
                    break;
                case 2:
                    setTextColor(array.getColor(attr, Color.BLACK));
                    break;
                case 3:
                    setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            array.getDimensionPixelSize(attr, (int) getTextSize()));
                    break;
                case 4:
                    minWidth = array.getDimensionPixelSize(attr, Integer.MAX_VALUE);
                    break;
                case 7:
                    int padding = array.getDimensionPixelOffset(attr, 0);
                    setCellPadding(padding, padding, padding, padding);
                    break;
                case 8:
                    setCellPaddingLeft(array.getDimensionPixelOffset(attr, 0));
                    break;
                case 9:
                    setCellPaddingTop(array.getDimensionPixelOffset(attr, 0));
                    break;
                case 10:
                    setCellPaddingRight(array.getDimensionPixelOffset(attr, 0));
                    break;
                case 11:
                    setCellPaddingBottom(array.getDimensionPixelOffset(attr, 0));
                    break;
                case 12:
                    setCellSpacing(array.getDimensionPixelOffset(attr, 0));
                    break;
                case 13:
                    minHeight = array.getDimensionPixelSize(attr, Integer.MAX_VALUE);
                    break;
                case 14:
                    parseSeparatorPositions(array.getString(attr));
                    break;
                case 15:
                    separatorWidth = array.getDimensionPixelOffset(attr, 0);
                    break;
            }
        }
    }

    /**
     * Takes a comma-separated list of 1-based character positions, e.g. "4,8" becomes cells 3 and
     * 7; an empty or null string adds nothing, an entry that does not parse (including one with a
     * space, such as " 8") is skipped, and duplicates collapse in the set.
     */
    private void parseSeparatorPositions(String stringPositions) {
        if (!TextUtils.isEmpty(stringPositions)) {
            for (String pos : stringPositions.split(",")) {
                try {
                    // subtract 1 because character positions are 1 based but cells
                    // are zero based. i.e. a separator after the 4th character is
                    // at cell #3
                    int position = Integer.parseInt(pos);
                    separatorPositions.add(position - 1);
                } catch (NumberFormatException e) {
                    new StringBuilder("Parsing spaces, found invalid string ").append(pos)
                            .append(" in attribute string ").append(stringPositions);
                }
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        if (conn != null) {
            // The platform connection is wrapped in a GroupedInputConnection; when the superclass
            // gives none, none is returned.
            return new GroupedInputConnection(this, conn, true);
        }
        return null;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so both paints follow the size whatever unit was passed in.
        measurePaint.setTextSize(getTextSize());
        cellTextPaint.setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        measurePaint.setTextSize(getTextSize());
        cellTextPaint.setTextSize(getTextSize());
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        // After any touch other than a move, the cursor is forced to the end, so editing only
        // happens at the last cell.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            setSelection(getText().length(), getText().length());
        }
        return consumed;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // onDraw uses cellTextPaint rather than the text view's paint, so the color has to be
        // copied here.
        cellTextPaint.setColor(color);
        invalidate();
    }

    public void setOnTextChangeListener(StringPairListener listener) {
        this.textListener = listener;
    }

    private void notifyTextChanged(String text) {
        if (textListener != null) {
            textListener.onPairChanged(text, formatText(text));
        }
    }

    public void setCellSpacing(int spacing) {
        cellSpacing = spacing;
    }

    /**
     * maxLength is both the cell count drawn and measured and an input limit; the new filter array
     * replaces any filters already set.
     */
    public void setMaxLength(int max) {
        maxLength = max;
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    /**
     * Positions are 1-based character positions, e.g. setSeparatorPositions(3, 6) puts separators
     * after cells 2 and 5; layout is requested because the measured width grows with each
     * separator.
     */
    public void setSeparatorPositions(int... positions) {
        clearSeparatorPositions();
        for (int position : positions) {
            // subtract one because the separator comes after text in the given position
            separatorPositions.add(position - 1);
        }
        requestLayout();
    }

    public void setSeparator(GroupSeparator separator) {
        this.separator = separator;
    }

    public void setMinSize(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        requestLayout();
    }

    public void clearSeparatorPositions() {
        separatorPositions.clear();
    }

    public void setSeparatorWidth(int width) {
        separatorWidth = width;
        requestLayout();
    }

    /**
     * The cell padding setters request no layout, so new values take effect on the next measure.
     */
    public void setCellPadding(int left, int top, int right, int bottom) {
        setCellPaddingLeft(left);
        setCellPaddingTop(top);
        setCellPaddingRight(right);
        setCellPaddingBottom(bottom);
    }

    public void setCellPaddingLeft(int paddingLeft) {
        cellPadding[0] = paddingLeft;
    }

    public void setCellPaddingTop(int paddingTop) {
        cellPadding[1] = paddingTop;
    }

    public void setCellPaddingRight(int paddingRight) {
        cellPadding[2] = paddingRight;
    }

    public void setCellPaddingBottom(int paddingBottom) {
        cellPadding[3] = paddingBottom;
    }

    public int getCellPaddingLeft() {
        return cellPadding[0];
    }

    public int getCellPaddingTop() {
        return cellPadding[1];
    }

    public int getCellPaddingRight() {
        return cellPadding[2];
    }

    public int getCellPaddingBottom() {
        return cellPadding[3];
    }

    /**
     * cellBounds is empty until the first measure, after which onMeasure sets the background's
     * bounds again.
     */
    public void setCellBackground(Drawable background) {
        cellBackground = background;
        cellBackground.setBounds(0, 0, cellBounds.width(), cellBounds.height());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Realigns the highlighted cell with the restored text, e.g. four restored characters
        // highlight cell 4.
        super.onRestoreInstanceState(state);
        focusedIndex = getText().length();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The layout editor draws empty cells; otherwise a transformation method such as password
        // masking decides which characters are shown.
        char[] textChars;
        if (isInEditMode()) {
            textChars = new char[0];
        } else {
            if (getTransformationMethod() == null) {
                textChars = getText().toString().toCharArray();
            } else {
                textChars = getTransformationMethod()
                        .getTransformation(getText(), this)
                        .toString().toCharArray();
            }
        }

        canvas.save();

        // Every cell is drawn at the origin and the canvas is then moved forward, so cell
        // positions build up from the left padding.
        int translate = getPaddingLeft();
        canvas.translate(translate, getPaddingTop());
        for (int i = 0; i < maxLength; i++) {
            // The highlight shows only while the view has focus.
            boolean focused = (i == focusedIndex) && isFocused();
            cellBackground
                    .setState(focused ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
            cellBackground.draw(canvas);
            if (i < textChars.length) {
                canvas.drawText(textChars, i, 1,
                        cellBounds.exactCenterX(), textBaseline,
                        cellTextPaint);
            }

            // move to the next block of characters
            canvas.translate(cellBounds.width() + cellSpacing, 0);

            if (separatorPositions.contains(i)) {
                String sep = String.valueOf(separator.getSeparator());

                // The canvas has already moved past cellSpacing, so this centers the separator in
                // the combined gap: separatorWidth 20 and cellSpacing 8 give 10 - 4 = 6, the
                // midpoint of -8..20.
                int sepOffset = (separatorWidth / 2) - (cellSpacing / 2);
                canvas.drawText(sep, sepOffset, textBaseline, cellTextPaint);
                canvas.translate(separatorWidth, 0);
            }
        }
        canvas.restore();
    }

    private int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    private int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The bounds of "M" serve as the size of one glyph for every cell.
        measurePaint.getTextBounds("M", 0, 1, textBounds);

        // cell width is the left and right cell padding plus the actual text
        int cellWidth = getCellPaddingLeft() + getCellPaddingRight() + 0;
        cellWidth += textBounds.width();
        cellWidth = minWidth == Integer.MAX_VALUE ? cellWidth : Math.max(cellWidth, minWidth);

        int cellHeight = getCellPaddingTop() + getCellPaddingBottom() + 0;
        cellHeight += textBounds.height();
        cellHeight = minHeight == Integer.MAX_VALUE ? cellHeight : Math.max(cellHeight, minHeight);

        // width is the total width of all cells plus the spacing between cells,
        // plus the separators between character blocks
        int width = maxLength * (cellWidth)
                + (0) + (cellSpacing * (maxLength - 1)) + getHorizontalPadding() + (separatorWidth * separatorPositions.size());
        int height = getVerticalPadding() + cellHeight;
        width = ViewUtils.clampToMeasureSpec(width, widthMeasureSpec);
        height = ViewUtils.clampToMeasureSpec(height, heightMeasureSpec);

        // Saved for onDraw, which reads the cell width, center and height from cellBounds.
        cellBounds.set(0, 0, cellWidth, cellHeight);
        cellBackground.setBounds(cellBounds);

        // Half the cell height plus half the glyph height puts the glyph's middle at the cell's
        // middle: a 60 px cell and a 30 px glyph give a baseline of 30 + 15 = 45.
        textBaseline = (cellBounds.height() >> 1) + (textBounds.height() >> 1);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {


        // setText with the newlines removed re-enters this method with the clean text, so
        // listeners never see the newline version and the cursor is put back at the end.
        if (text.toString().contains("\n")) {
            setText(text.toString().replaceAll("\n", ""));
            setSelection(getText().toString().length());
        } else {


            super.onTextChanged(text, start, lengthBefore, lengthAfter);


            new StringBuilder("Text: ").append(text).append(" Start: ").append(start)
                    .append(" Length Before: ").append(lengthBefore).append(" Length After: ").append(lengthAfter);

            // Handle the case where we're still filling in the cells
            if (text.length() < maxLength) {
                // With 3 of 6 characters entered, cell 3 becomes the highlighted one.
                focusedIndex = text.length();
                invalidate();
            } else {
                // only notify change if a new character was added
                int diff = lengthAfter - lengthBefore;
                // Typing the last character gives lengthBefore 0 and lengthAfter 1, so it
                // notifies; setting six characters at once gives a difference of 6 and does not.
                if (diff == 1) {
                    notifyTextChanged(text.toString());
                }
            }

            if (textChangeWatcher != null) {
                textChangeWatcher.onTextChanged(text, start, lengthBefore, lengthAfter);
            }
        }
    }

    /**
     * Appends the separator after each character whose index is in separatorPositions: "12345678"
     * with cell 3 and a '-' separator becomes "1234-5678". Text with no configured positions is
     * returned unchanged.
     */
    private String formatText(String input) {

        if (separatorPositions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            final int length = input.length();

            for (int i = 0; i < length; i++) {
                sb.append(input.charAt(i));
                if (separatorPositions.contains(i)) {
                    sb.append(separator.getSeparator());
                }
            }
            input = sb.toString();
        }
        return input;
    }
}
