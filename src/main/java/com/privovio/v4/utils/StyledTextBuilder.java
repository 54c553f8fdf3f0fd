/*
 * Builds styled text in a SpannableStringBuilder and remembers the range of the most recently
 * appended piece. Each append* styling method spans that range, while each set* method takes an
 * explicit range. Every styling method ends in applySpan and returns the builder for chaining.
 */
package com.privovio.v4.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.caltanix.android.settings.ui.CustomTypefaceSpan;
import com.privovio.v4.utils.indent.IndentSpan;

public class StyledTextBuilder {

    private SpannableStringBuilder builder;
    /**
     * Together these mark the last piece of text added; both stay 0 until text arrives.
     */
    private int lastLength = 0;
    private int lastStart = 0;

    public StyledTextBuilder() {
        this.builder = new SpannableStringBuilder();
    }

    /**
     * The builder holds only the given text, so lastStart comes out 0 and a following append*
     * styling call covers all of it.
     */
    public StyledTextBuilder(CharSequence text) {
        this.builder = new SpannableStringBuilder(text);
        this.lastLength = text.length();
        this.lastStart = builder.length() - lastLength;
    }

    /**
     * For example, new StyledTextBuilder("Hi").append(" there") leaves lastStart at 2 and
     * lastLength at 6, so appendColor then colors characters 2 to 8.
     */
    public StyledTextBuilder append(CharSequence text) {
        builder.append(text);
        this.lastLength = text.length();
        this.lastStart = builder.length() - lastLength;
        return this;
    }

    public StyledTextBuilder appendRelativeSize(float sizeChange) {
        // Text inserted later at either edge does not take the span. With no text yet the range
        // is empty.
        return this.setRelativeSize(sizeChange, this.lastStart, this.lastStart + this.lastLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public StyledTextBuilder setRelativeSize(float sizeChange, int start, int end, int flags) {
        return applySpan(new RelativeSizeSpan(sizeChange), start, end, flags);
    }

    public StyledTextBuilder appendAbsoluteSize(int fontSize) {
        return this.setAbsoluteSize(fontSize, this.lastStart, this.lastStart + this.lastLength, 33);
    }

    public StyledTextBuilder setAbsoluteSize(int fontSize, int start, int end, int flags) {
        return applySpan(new AbsoluteSizeSpan(fontSize), start, end, flags);
    }

    public StyledTextBuilder appendColor(int color) {
        return this.setColorSpan(color, this.lastStart, this.lastStart + this.lastLength, 33);
    }

    /**
     * Unlike setColorSpan, this fixes the flags to 33, the value the append* methods also pass.
     */
    public StyledTextBuilder setColor(int color, int start, int end) {
        return applySpan(new ForegroundColorSpan(color), start, end, 33);
    }

    public StyledTextBuilder setColorSpan(int color, int start, int end, int flags) {
        return applySpan(new ForegroundColorSpan(color), start, end, flags);
    }

    public StyledTextBuilder appendTypeface(Typeface typeface) {
        return this.setTypeface(typeface, this.lastStart, this.lastStart + this.lastLength, 33);
    }

    public StyledTextBuilder setTypeface(Typeface typeface, int start, int end, int flags) {
        return applySpan(new CustomTypefaceSpan("", typeface), start, end, flags);
    }

    /**
     * The two ints configure the IndentSpan itself, while the span covers the last appended text,
     * as it does for the append* methods.
     */
    public StyledTextBuilder setIntRangeSpan(int intStart, int intEnd) {
        return applySpan(new IndentSpan(intStart, intEnd), this.lastStart, this.lastStart + this.lastLength, 33);
    }

    public StyledTextBuilder setSpan(Object span, int start, int end, int flags) {
        return applySpan(span, start, end, flags);
    }

    public StyledTextBuilder appendSpan(Object span) {
        return this.setSpan(span, this.lastStart, this.lastStart + this.lastLength, 33);
    }

    /**
     * A start or end outside the text makes SpannableStringBuilder.setSpan throw
     * IndexOutOfBoundsException.
     */
    private StyledTextBuilder applySpan(Object span, int start, int end, int flags) {
        builder.setSpan(span, start, end, flags);
        return this;
    }

    /**
     * Returns the live builder rather than a copy, so later calls keep changing text the caller
     * already holds.
     */
    public CharSequence getText() {
        return this.builder;
    }
}
