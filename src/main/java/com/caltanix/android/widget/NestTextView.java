/*
 * Text view that applies an XML typeface and adds three behaviors: trimming font-metric space from
 * its margins, an overlay drawable painted over the text, and a manual end ellipsis. While
 * measuring, the shown text may be swapped for a clipped copy ending in an ellipsis, and getText
 * keeps returning the full text for as long as that copy is displayed. The overlay drawable is
 * sized to the view, follows its state and is drawn after the text.
 */
package com.caltanix.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;

/**
 * TextView with optional font-metric margin trimming and an overlay drawable.
 */
public class NestTextView extends TextView {
	/**
	 * The clipped text last set by truncateWithEllipsis; it tells the clipped display apart from
	 * text set by callers.
	 */
	private CharSequence truncatedText;
	private Drawable backgroundDrawable;
	/**
	 * The full text that getText reports while the clipped copy is on screen.
	 */
	private CharSequence overrideText;

	private boolean trimTop;
	private boolean trimBottom;
	/**
	 * Mirrors the superclass flag so BaselineFrameLayout can read it; defaults to true, matching
	 * the attribute default read below.
	 */
	private boolean includeFontPadding = true;

	public NestTextView(Context context) {
		super(context);
		initPaint();
	}

	public NestTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.TEXT_VIEW_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	public NestTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.TEXT_VIEW_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray params = getContext().obtainStyledAttributes(attrs, R.styleable.TEXT_VIEW_ATTRS);
		// indices 2, 3, 4: trim bottom, trim top, overlay drawable
		trimBottom = params.getBoolean(2, false);
		trimTop = params.getBoolean(3, false);
		backgroundDrawable = params.getDrawable(4);
		params.recycle();
		// Read straight from the android namespace because it is not part of this class's
		// styleable.
		includeFontPadding = attrs.getAttributeBooleanValue(
		        "http://schemas.android.com/apk/res/android", "includeFontPadding", true);
	}

	private void initPaint() {
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(false);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Trims are subtracted from whatever margins the passed params carry, each time params are
		// set.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			Paint.FontMetrics fm = getPaint().getFontMetrics();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;

			if (trimBottom) {
				int bottom = Math.round(fm.descent);
				// Reducing the margin by the rounded descent removes the space below the baseline;
				// for example, a descent of 5.3 lowers bottomMargin by 5.
				layoutParams.bottomMargin -= bottom;
			}
			if (trimTop) {
				// Ascent minus top is the extra room above the ascent; with top -30 and ascent
				// -25, the top margin drops by 5.
				int top = Math.round(fm.ascent - fm.top);
				layoutParams.topMargin -= top;
			}
		}
		super.setLayoutParams(params);
	}

    @Override
    public void setIncludeFontPadding(boolean includePad) {
        includeFontPadding = includePad;
        super.setIncludeFontPadding(includePad);
    }

    public boolean isIncludeFontPadding() {
        return includeFontPadding;
    }

	private void updateDisplayText(CharSequence sequence) {
		// Only text that differs from the last clipped copy is new caller text, so measuring the
		// clipped text again keeps the stored full text.
		if (!android.text.TextUtils.equals(truncatedText, sequence)) {
			overrideText = sequence;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateDisplayText(super.getText());
		// Must follow super.onMeasure so getLayout reflects the current width.
		truncateWithEllipsis();
	}

	/**
	 * Forces an ellipsis onto the last line when the layout reports one.
	 */
	private void truncateWithEllipsis() {
		// Applies only to END ellipsizing with non-empty text and a layout present, and only when
		// the last line reports ellipsized characters.
		if (getEllipsize() == TextUtils.TruncateAt.END && !TextUtils.isEmpty(getText())
				&& getLayout() != null
				&& getLayout().getEllipsisCount(getLineCount() - 1) != 0) {

			// Calculates the index where the "..." should start
			final int clipIndex = getLayout().getEllipsisStart(getLineCount() - 1)
					+ getLayout().getLineStart(getLineCount() - 1);

			// clipIndex is the ellipsis start within the last line plus that line's offset in the
			// whole text; a last line starting at 40 with the ellipsis at 12 keeps characters 0 to
			// 51.
			setText(super.getText().subSequence(0, clipIndex));
			append("\u2026");
			// Recorded after the append so getText can recognize this exact clipped string.
			truncatedText = super.getText();
		}
	}

	@Override
	public CharSequence getText() {
		// Returns the stored full text only while the displayed text is still the clipped copy;
		// once other text is set, they no longer match and the real text is returned.
		return overrideText != null && TextUtils.equals(super.getText(), truncatedText)
				? overrideText : super.getText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, w, h);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidations coming from the overlay drawable be accepted by this view.
		return who == backgroundDrawable || super.verifyDrawable(who);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundDrawable != null) {
			// Drawn after super.onDraw, so it sits over the text.
			backgroundDrawable.draw(canvas);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (backgroundDrawable != null) {
			backgroundDrawable.setState(getDrawableState());
		}
	}

	@Override
	@TargetApi(11)
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (backgroundDrawable != null) {
			backgroundDrawable.jumpToCurrentState();
		}
	}

	public void setDrawableResource(int resource) {
		backgroundDrawable = getResources().getDrawable(resource);
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(this);
			// Uses the measured size because onSizeChanged does not run again when the size is
			// unchanged.
			backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		invalidate();
	}

    @Override
    public CharSequence getContentDescription()
    {
        CharSequence rawDescription = super.getContentDescription();
        if (!TextUtils.isEmpty(rawDescription))
        {
            rawDescription = rawDescription.toString();
            if (isClickable())
            {
                // Appends a string resource to a non-empty description when the view is clickable.
                rawDescription = rawDescription + " " + getResources().getString(R.string.ax_btn_name);
            }
        }
        return rawDescription;
    }

    @Override
    public void setClickable(boolean clickable)
    {
        super.setClickable(clickable);
        // Keeps focusability in step with clickability, so clickable text can also take focus.
        setFocusable(clickable);
    }
}
