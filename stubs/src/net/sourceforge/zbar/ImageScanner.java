// Stand-in for the zbar barcode scanner (native code): hands the image's luminance on to ZXing's
// QR code reader, so a real QR code in the frame is decoded.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only QR codes are read: enabling another symbology finds nothing more. ZXing locates the code in
 * the whole frame itself, so the scan densities are taken and not needed.
 */
public class ImageScanner {
    private final QRCodeReader reader = new QRCodeReader();
    private boolean qrEnabled = true;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public void setConfig(int symbology, int config, int value) {
        // Symbology 0 sets every symbology at once.
        if (config == Config.ENABLE && (symbology == 0 || symbology == Symbol.QRCODE)) {
            qrEnabled = value != 0;
        }
    }

    // Returns the number of codes found; getResults then holds them.
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<Symbol>();
        byte[] data = image.getData();
        if (qrEnabled && data != null && data.length >= image.getWidth() * image.getHeight()) {
            PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(data, image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                // At most one code per frame is found here, unlike zbar, which reports every code
                // in the image.
                found.add(new Symbol(reader.decode(new BinaryBitmap(new HybridBinarizer(luminance)),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText()));
            } catch (ReaderException e) {
                // no QR code in this frame
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
