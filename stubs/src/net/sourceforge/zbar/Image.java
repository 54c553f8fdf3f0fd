// Stand-in for the zbar barcode scanner's image (see ImageScanner): one camera frame, read as "Y800"
// 8-bit luminance, the first width * height bytes of its data.
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        // Any other format throws here; the real constructor accepts any format name.
        if (!"Y800".equals(format)) {
            throw new IllegalArgumentException("Only Y800 images are read, not " + format);
        }
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }
}
