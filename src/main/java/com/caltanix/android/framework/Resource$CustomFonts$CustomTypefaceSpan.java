package com.caltanix.android.framework;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class Resource$CustomFonts$CustomTypefaceSpan extends TypefaceSpan {

  private Typeface typeface;

  @Override
  public void updateDrawState(TextPaint ds) {
    applyTypeface(ds, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyTypeface(paint, typeface);
  }

  /**
   * Replaces the paint's typeface outright. Unlike settings.ui.CustomTypefaceSpan, it does not
   * fake missing bold or italic.
   */
  private static void applyTypeface(Paint paint, Typeface tf) {
    paint.setTypeface(tf);
  }

  /**
   * Passes a null family to TypefaceSpan. This constructor does not set the typeface field.
   */
  protected Resource$CustomFonts$CustomTypefaceSpan() {
    super((String) null);
  }
}
