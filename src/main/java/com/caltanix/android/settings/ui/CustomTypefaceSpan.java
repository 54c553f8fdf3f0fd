/*
 * Span that draws and measures text with a given Typeface while keeping the style the paint
 * already had. Bold or italic that the old face had but the new one lacks is faked with fake-bold
 * text or a −0.25 skew.
 */
package com.caltanix.android.settings.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);

        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // These are the styles present before but missing now. For example, old BOLD_ITALIC (3)
        // with a BOLD face (1) gives 3 & ~1 = 2, which is ITALIC, so only the skew is added.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }
}
