package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.caltanix.android.widget.NestTextView;

/**
 * Custom TextView that is used to display
 * styled link text with a trailing link drawable.
 */
public class LinkTextView extends NestTextView {

    // The link URL
    private String linkUrl;

    // Styling extras
    private Drawable linkBackground;
    /**
     * Left inset in pixels placed between the text and the link drawable.
     */
    private int linkInset;

    // Styling span applied to modified text
    private ImageSpan backgroundSpan;

    public LinkTextView(Context context) {
        super(context);
        initLink(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initLink so an XML drawable and inset are used; initLink
        // falls back only when none was given.
        readAttributes(attrs);
        initLink(context);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initLink(context);
    }

    /* XML read setup */

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LINK_TEXT_VIEW);
        int n = array.getIndexCount();

        for (int i = 0; i < n; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    linkBackground = array.getDrawable(index);
                    break;
                case 1:
                    linkInset = array.getDimensionPixelSize(index, 0);
                    break;
            }
        }
        // Defaults to true, so the accessibility selector is applied unless the attribute turns it
        // off.
        if (array.getBoolean(2, true)) {
            this.setDrawableResource(R.drawable
                    .selector_accessibility);
        }

        array.recycle();
    }

    /* Programmatic setup */

    private void initLink(Context context) {
        // A transparent highlight keeps tapping the link from tinting the text.
        setHighlightColor(0);
        // LinkMovementMethod is required for the clickable span to receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // make sure a link drawable is available
        if (linkBackground == null) {
            linkBackground = getResources()
                    .getDrawable(R.drawable.app_link_button_blue_selector);
        }
        // The intrinsic size is read before wrapping. The inset is added to the width so the
        // drawable keeps its size: 24 wide with inset 6 gives bounds 30 wide.
        int width = linkBackground.getIntrinsicWidth();
        int height = linkBackground.getIntrinsicHeight();
        // create the span to be attached to the link text
        linkBackground = new InsetDrawable(linkBackground, linkInset, 0, 0, 0);
        linkBackground.setBounds(0, 0, width + linkInset, height);
        // This single span instance is reused for every text built by buildLinkText.
        backgroundSpan = new ImageSpan(linkBackground, ImageSpan.ALIGN_BASELINE);
        // update the view text to be styled
        setText(buildLinkText(getText().toString()));
    }

    private Spannable buildLinkText(String text) {
        // append an invisible word joiner at the end and attach the link
        // drawable to it as a span, so the drawable is drawn after the
        // last word
        text = text.concat("\u2060");
        final int index = text.length();
        // create the span that will be attached to the text
        Spannable styled = new SpannableString(text);
        // The image span covers only the appended joiner, never the visible text.
        styled.setSpan(backgroundSpan, index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Sets the text and the link URL
     */
    public void setLinkText(String text, String url) {
        linkUrl = url;
        Spannable styled = buildLinkText(text);
        attachLinkSpan(styled, url);
        setText(styled);
    }

    /**
     * Sets or replaces the URL used
     */
    public void setLinkUrl(String url) {
        linkUrl = url;
        CharSequence text = getText();
        // check to see if the current text is already a spannable
        if (text instanceof Spannable) {
            // if so, replace its link spans
            Spannable stext = (Spannable) text;
            removeLinkSpans(stext);
            attachLinkSpan(stext, url);
        } else {
            // otherwise the styled text must be built
            text = String.valueOf(text);
            Spannable styled = buildLinkText(text.toString());
            attachLinkSpan(styled, url);
            setText(styled);
        }
    }

    /**
     * Sets the text from a resource and the link URL
     */
    public void setLinkTextRes(int resId, String url) {
        CharSequence text = getResources().getString(resId);
        setLinkText(text.toString(), url);
    }

    /**
     * Applies the internal LinkSpan to the given text
     */
    private void attachLinkSpan(Spannable text, String url) {
        // The click span covers the whole text including the joiner. Clicks use the span's url,
        // not the linkUrl field.
        text.setSpan(new UrlClickableSpan(url), 0,
                text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void removeLinkSpans(Spannable text) {
        UrlClickableSpan[] spans = text.getSpans(0, text.length(),
                UrlClickableSpan.class);

        if (spans != null) {
            for (UrlClickableSpan span : spans) {
                text.removeSpan(span);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // linkBackground is the InsetDrawable, so its state changes and invalidations are accepted
        // by this view.
        return linkBackground == who
                || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the pressed and focused state into the selector so the link drawable reflects it.
        linkBackground.setState(getDrawableState());
    }
}
