/*
 * Picks a Typeface for a TextView from two integer attributes, a style and a weight, read at
 * caller-given indices of a caller-given styleable array. Style 1 selects one font family and any
 * other style a second one, with the weight choosing the face within it.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltanix.android.framework.Resource.CustomFonts;

public class TextFontHelper {

    private static final String TAG = TextFontHelper.class.getSimpleName();

    /**
     * Both values default to 0. The view's paint always gets subpixel text and, for style 1,
     * linear text; the typeface is only returned, so the caller must apply it.
     */
    public static Typeface resolveTypeface(final Context context, final AttributeSet attrs, final TextView view,
                                           final int[] attributeSet, final int fontStyleIndex,
                                           final int fontWeightIndex) {
        final TypedArray a = context.obtainStyledAttributes(attrs, attributeSet);

        final int style = a.getInt(fontStyleIndex, 0);
        final int type = a.getInt(fontWeightIndex, 0);

        Typeface result;

        view.getPaint().setSubpixelText(true);
        // The array can be recycled here since both ints are already read.
        a.recycle();

        switch (style) {

            // In this family weight 1 picks the bold face and any other weight the regular one.
            case 1:
                view.getPaint().setLinearText(true);
                switch (type) {
                    case 1:
                        result = CustomFonts.brandSansBold;
                        break;
                    default:
                        result = CustomFonts.brandSans;
                        break;
                }
                break;
            default:
                // Weights 1 to 5 pick bold, italic, light, light italic and bold italic; 0 or any
                // unknown value picks regular.
                switch (type) {
                    case 1:
                        result = CustomFonts.akkuratBold;
                        break;
                    case 2:
                        result = CustomFonts.akkuratRegularItalic;
                        break;
                    case 3:
                        result = CustomFonts.akkuratLight;
                        break;
                    case 4:
                        result = CustomFonts.akkuratLightItalic;
                        break;
                    case 5:
                        result = CustomFonts.akkuratBoldItalic;
                        break;
                    case 0:
                    default:
                        result = CustomFonts.akkuratRegular;
                        break;
                }
                break;
        }
        return result;
    }

}
