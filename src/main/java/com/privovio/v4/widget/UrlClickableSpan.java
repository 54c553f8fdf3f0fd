/*
 * Makes a span of text clickable; a click opens the stored URL through ViewUtils using the clicked
 * view's context.
 */
package com.privovio.v4.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privovio.v4.utils.ViewUtils;

public class UrlClickableSpan extends ClickableSpan {

    private String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }


    /**
     * The empty body drops ClickableSpan's default link colour and underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // Leaves the text styling unchanged.
    }


    @Override
    public void onClick(View widget) {
        ViewUtils.openUrl(widget.getContext(), url);
    }
}
