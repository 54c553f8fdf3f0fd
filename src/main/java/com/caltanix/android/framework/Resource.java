/*
 * Static font registry. Main.onCreate calls CustomFonts.loadFonts, which reads eight faces from
 * the app's fonts asset folder into static fields and points the alias fields at the two Nestsans
 * faces. Every field stays null until that call. The nested CustomTypefaceSpan applies a typeface
 * to the text paint during both measure and draw.
 */
package com.caltanix.android.framework;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Holds the font classes as nested classes.
 */
public final class Resource {
  public static final class CustomFonts {
    public static Typeface akkuratRegular;
    public static Typeface akkuratBold;
    public static Typeface akkuratRegularItalic;
    public static Typeface akkuratLight;
    public static Typeface akkuratLightItalic;
    public static Typeface akkuratBoldItalic;

    public static Typeface nestsans;
    public static Typeface nestsansBold;

    // Other names callers read for the Nestsans faces: the (brand) sans family and its bold.
    public static Typeface sans;
    public static Typeface sansBold;
    public static Typeface brandSans;
    public static Typeface brandSansBold;
    public static Typeface boldTypeface;

    /**
     * Must run before any code reads these fields; Main.onCreate calls it right after installing
     * the crash handler.
     */
    public static final void loadFonts(Application application) {
      AssetManager assets = application.getAssets();

      akkuratRegular = Typeface.createFromAsset(assets, "fonts/AkkuratPro-Regular.otf");
      akkuratBold = Typeface.createFromAsset(assets, "fonts/AkkuratPro-Bold.otf");
      akkuratRegularItalic = Typeface.createFromAsset(assets, "fonts/AkkuratPro-RegularItalic.otf");
      akkuratLight = Typeface.createFromAsset(assets, "fonts/AkkuratPro-Light.otf");
      akkuratLightItalic = Typeface.createFromAsset(assets, "fonts/AkkuratPro-LightItalic.otf");
      akkuratBoldItalic = Typeface.createFromAsset(assets, "fonts/AkkuratPro-BoldItalic.otf");

      nestsans = Typeface.createFromAsset(assets, "fonts/Nestsans.ttf");
      nestsansBold = Typeface.createFromAsset(assets, "fonts/NestsansBold.ttf");
      sans = brandSans = nestsans;
      sansBold = brandSansBold = boldTypeface = nestsansBold;
    }

    public static class CustomTypefaceSpan extends TypefaceSpan {

      private Typeface typeface;

      /**
       * Setting the face in both updateDrawState and updateMeasureState keeps the measured width
       * consistent with what is drawn.
       */
      @Override
      public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
      }

      @Override
      public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
      }

      /**
       * Replaces the paint's typeface outright, without the fake bold or skew that the settings
       * span adds for missing styles.
       */
      private static void applyTypeface(Paint paint, Typeface tf) {
        paint.setTypeface(tf);
      }

      /**
       * Passes a null family to TypefaceSpan, since the font comes from the typeface field
       * instead. The constructor is protected, so only subclasses or this package construct it.
       */
      protected CustomTypefaceSpan() {
        super((String) null);
      }
    }
  }
}
