/*
 * Radio button that takes over its button drawable and draws it centered in the padded content
 * area. The XML button attribute is loaded into a field, and the superclass is given a transparent
 * drawable in its place. onSizeChanged keeps the content size current, and onDraw uses it to
 * center the stored drawable over what the superclass has drawn.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.caltanix.android.R;

/**
 * Radio button that draws its button drawable centered.
 */
public class NestRadioButton extends RadioButton {

	private Drawable buttonDrawable;
	/**
	 * Width and height inside the padding, updated on each size change and read by onDraw.
	 */
	private int contentWidth;
	private int contentHeight;

	public NestRadioButton(Context context) {
		super(context);
		initPaint();
	}

	public NestRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this,
				R.styleable.RADIO_BUTTON_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	public NestRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this,
				R.styleable.RADIO_BUTTON_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Reads the raw resource id from the android namespace; 0 means the button attribute is
		// absent and the transparent replacement is skipped.
		int id = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "button", 0);
		if (id != 0) {
			// keep the drawable set in xml to draw it ourselves
			buttonDrawable = getResources().getDrawable(id);
			// hide the superclass's own button drawable
			super.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

	}

	/**
	 * Stores the drawable to be drawn centered in onDraw instead of handing it
	 * to the superclass.
	 */
	@Override
	public void setButtonDrawable(Drawable buttonDrawable) {
		this.buttonDrawable = buttonDrawable;
	}

	@Override
	public void setButtonDrawable(int resid) {
		// Loads the resource and, like the Drawable overload, keeps it only for this class's own
		// drawing.
		buttonDrawable = getResources().getDrawable(resid);

	}

	private void initPaint() {
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, width 120 with 10 px padding on each side gives a content width of 100.
		contentWidth = w - getPaddingLeft() - getPaddingRight();
		contentHeight = h - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Draws the button drawable centered in the content area.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (buttonDrawable != null) {
			// For example, content 100x80 with a 40x40 drawable gives offsets 30 and 20, so the
			// bounds come out 40x40 and centered inside the padding.
			int offsetX = (contentWidth - buttonDrawable.getIntrinsicWidth()) / 2;
			int offsetY = (contentHeight - buttonDrawable.getIntrinsicHeight()) / 2;

			int left = offsetX + getPaddingLeft();
			int top = offsetY + getPaddingTop();
			int right = getWidth() - getPaddingRight() - offsetX;
			int bottom = getHeight() - getPaddingBottom() - offsetY;

			// Copies the view's current drawable state, such as checked or pressed, so a
			// state-list drawable shows the matching image.
			buttonDrawable.setState(getDrawableState());
			buttonDrawable.setBounds(left, top, right, bottom);
			buttonDrawable.draw(canvas);
		}
	}
}
