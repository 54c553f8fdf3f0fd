/*
 * Edit text that applies an XML typeface, clamps its measured size to optional limits, clears
 * itself when its right compound drawable is tapped, and forwards text changes to one optional
 * listener. Limits come from attributes or the public setters and are applied after normal
 * measuring. A touch that starts in the right padding strip is consumed until it is released, and
 * a release inside that strip empties the text and asks for focus again.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caltanix.android.R;
import com.privovio.v4.widget.ErrorEditText;
import com.privovio.v4.widget.OnTextChangedListener;

/**
 * EditText with optional size limits and a tap-to-clear right drawable.
 */
public class NestEditText extends ErrorEditText {
	/**
	 * True between an ACTION_DOWN in the clear strip and the next ACTION_UP; while it is set,
	 * events are consumed here.
	 */
	private boolean clearPressed = false;
	private OnTextChangedListener textWatcher;
	/**
	 * Zero or negative means no limit, so the attribute default of -1 leaves the field uncapped.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;

	public NestEditText(Context context) {
		super(context);
		initPaint();
	}

	public NestEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this,
				R.styleable.EDIT_TEXT_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	public NestEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(TextFontHelper.resolveTypeface(context, attrs, this,
				R.styleable.EDIT_TEXT_ATTRS, 0, 1));
		initPaint();
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray values = getContext().obtainStyledAttributes(attrs,
				R.styleable.EDIT_TEXT_ATTRS);
		for (int i = 0; i < values.getIndexCount(); i++) {
			int index = values.getIndex(i);
			switch (index) {
			case 2: // max height
				setMaxHeightLimit(values.getDimensionPixelSize(index, -1));
				break;
			case 3: // max width
				setMaxWidthLimit(values.getDimensionPixelSize(index, -1));
				break;
			}
		}
		values.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		boolean shouldResize = false;

		if (maxWidth > 0 && width > maxWidth) {
			width = maxWidth;
			shouldResize = true;
		}

		if (maxHeight > 0 && height > maxHeight) {
			height = maxHeight;
			shouldResize = true;
		}

		if (shouldResize) {
			// Only the stored measured size is replaced, without measuring again; for example, a
			// 400 px wide field with maxWidth 250 reports 250.
			setMeasuredDimension(width, height);
		}
	}

	private void initPaint() {
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(false);
	}

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
	    boolean result;
		// Index 2 of the compound drawables is the right one; without it, every touch is handled
		// normally.
		if (getCompoundDrawables()[2] == null) {
			result = super.onTouchEvent(event);
		}
		else {
    		int x = getWidth();
    		// The hotspot is the right compound padding strip; for example, width 500 and right
    		// padding 60 give x from 440 to 500. Only x is checked.
    		int startX = x - getCompoundPaddingRight();
    		boolean inHotspotX = (event.getX() >= startX) && (event.getX() <= x);
    
    		if ((event.getAction() == MotionEvent.ACTION_DOWN) && inHotspotX) {
    			// We want to consume this event, otherwise the next event from
    			// the cancel or up event will make it through.
    			clearPressed = true;
                result = true;
    		}
    		else if ((event.getAction() == MotionEvent.ACTION_UP) && clearPressed) {
    			clearPressed = false;
    
    			if (inHotspotX) {
                    setText("");
    				
                    // request focus again
                    requestFocus();
                    
                    // Return early, there is no need to call super in this case.
                    return true;
    			}
    		}
    		
            // Moves between DOWN and UP are swallowed while a clear press is pending.
            if (clearPressed) {
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
		}
		
		return result;
	};

	/**
	 * Only one watcher is kept, and a new one replaces the old.
	 */
	public void setTextWatcher(OnTextChangedListener watcher) {
	    textWatcher = watcher;
	}
	
	public void setMaxHeightLimit(int height) {
		this.maxHeight = height;
	}

	public void setMaxWidthLimit(int width) {
		this.maxWidth = width;
	}

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        super.onTextChanged(text, start, before, after);
        if (textWatcher != null)
        {
            // Called after the superclass has handled the change, with the same arguments.
            textWatcher.onTextChanged(text, start, before, after);
        }
    }
}
