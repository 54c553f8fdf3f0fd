package com.caltanix.android.framework;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Process-wide font holders, filled by Main.onCreate. Every field is null until loadFonts runs.
 */
public final class Resource$CustomFonts {
  public static Typeface akkuratRegular;
  public static Typeface akkuratBold;
  public static Typeface akkuratRegularItalic;
  public static Typeface akkuratLight;
  public static Typeface akkuratLightItalic;
  public static Typeface akkuratBoldItalic;

  public static Typeface nestsans;
  public static Typeface nestsansBold;


  /**
   * Paths are relative to the APK assets folder. Each call reloads all eight typefaces and
   * overwrites the fields.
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
  }
}
