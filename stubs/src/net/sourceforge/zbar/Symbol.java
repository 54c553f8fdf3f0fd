// Stand-in for the zbar barcode scanner's symbol (see ImageScanner): one code found in an image,
// with its decoded text.
package net.sourceforge.zbar;

public class Symbol {
    public static final int QRCODE = 64;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
