/*
 * Collects an alert's title, body, layout, flags and buttons by writing each value straight onto
 * one alert object, turning string resource ids into text with the Context's Resources first.
 * Every setter returns the builder, so calls chain in any order. build() returns that same alert
 * and drops the Resources reference, so all the Res variants must be called before build().
 */
package com.privovio.v4.widget.alerts;

import android.content.Context;
import android.content.res.Resources;

public class AlertBuilder {

    /**
     * Read only by the Res methods; after build() sets it to null, calling one of them would throw
     * NullPointerException.
     */
    private Resources resources;
    private NestAlert alert;

    public AlertBuilder(Context context) {
        this.resources = context.getResources();
        this.alert = new NestAlert();
        // New alerts start with touch-outside dismissal off, and setCancelable(true) turns it back
        // on; the other constructor leaves the passed alert's setting as it is.
        this.alert.setDismissOnTouchOutside(false);
    }

    /**
     * Lets callers such as AlertFactory fill in a subclass instance, for example ThermostatAlert
     * or ReachabilityAlert, so the alert keeps its own type.
     */
    public AlertBuilder(Context context, NestAlert alert) {
        this.resources = context.getResources();
        this.alert = alert;
    }

    public AlertBuilder setTitle(String title) {
        this.alert.setTitle(title);
        return this;
    }

    public AlertBuilder setTitleRes(int titleText) {
        return setTitle(this.resources.getString(titleText));
    }

    public AlertBuilder setEnumTag(Enum<?> obj) {
        this.alert.setEnumTag(obj);
        return this;
    }


    public AlertBuilder setTitleDrawableLeft(int drawableResId) {
        this.alert.setTitleDrawableLeft(drawableResId);
        return this;
    }

    public AlertBuilder setTitleDrawablePadding(int drawablePaddingInPixels) {
        this.alert.setTitleDrawablePadding(drawablePaddingInPixels);
        return this;
    }

    public AlertBuilder setBody(String body) {
        this.alert.setMessage(body);
        return this;
    }

    public AlertBuilder setBodyRes(int bodyText) {
        return setBody(this.resources.getString(bodyText));
    }

    public AlertBuilder setLayoutRes(int layoutId) {
        this.alert.setCustomView(layoutId);
        return this;
    }

    /**
     * Maps only to touch-outside dismissal, not to the alert's own setCancelable, which
     * AlertFactory.newPermissionsAlert calls separately.
     */
    public AlertBuilder setCancelable(boolean cancelable) {
        this.alert.setDismissOnTouchOutside(cancelable);
        return this;
    }

    public AlertBuilder setTargetIsSelf(boolean targetIsSelf) {
        this.alert.setTargetIsSelf(targetIsSelf);
        return this;
    }

    public AlertBuilder setOrientationVertical(boolean vertical) {
        this.alert.setOrientationVertical(vertical);
        return this;
    }

    /**
     * Buttons are appended in call order, and buttonId is handed on unchanged.
     */
    public AlertBuilder addButton(String label, ButtonStyle style, int buttonId) {
        this.alert.addButton(label, style, buttonId);
        return this;
    }

    public AlertBuilder addButtonRes(int textResId, ButtonStyle style, int buttonId) {
        return addButton(this.resources.getString(textResId), style, buttonId);
    }

    public NestAlert build() {
        this.resources = null;
        return this.alert;
    }


}
