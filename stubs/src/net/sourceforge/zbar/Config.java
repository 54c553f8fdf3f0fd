// Stand-in for the zbar barcode scanner's config names (see ImageScanner): the settings the app
// passes to ImageScanner.setConfig.
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 1;
    public static final int Y_DENSITY = 2;
}
