/*
 * Checked text view that applies a typeface from XML attributes and draws its text anti-aliased,
 * without synthetic bold. The code-only constructor skips the typeface lookup because it has no
 * attributes to read.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.caltanix.android.R;

public class NestCheckedTextView extends CheckedTextView {

	public NestCheckedTextView(Context context) {
		super(context);
        initPaint();
	}
	
	
	 public NestCheckedTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.CHECKED_TEXT_VIEW_ATTRS, 0, 1));
	        initPaint();
	    }

	    public NestCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.CHECKED_TEXT_VIEW_ATTRS, 0, 1));
	        initPaint();
	    }

	    /**
	     * Shared by all three constructors and run after any typeface is set.
	     */
	    private void initPaint(){
	        getPaint().setAntiAlias(true);
	        getPaint().setFakeBoldText(false);
	    }
}
