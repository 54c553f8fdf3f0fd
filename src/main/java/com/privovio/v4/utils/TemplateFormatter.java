/*
 * Fills {{key}} placeholders in a template, taken from a string resource or given directly. Each
 * chained with* call rewrites the stored template. A key missing from the template is logged to
 * Crashlytics as an IllegalArgumentException and leaves the text unchanged, without throwing.
 * toString returns the text as replaced so far.
 */
package com.privovio.v4.utils;

import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;

public class TemplateFormatter {

    /**
     * Every replacement reuses this builder to form the wrapped key, so one instance must not be
     * used from several threads at once.
     */
    private StringBuilder placeholderBuilder;
    private Resources resources;
    private String template;

    private TemplateFormatter(final Resources resources, final int stringResourceId) {
        this.placeholderBuilder = new StringBuilder();
        this.resources = resources;
        this.template = resources.getString(stringResourceId);
    }

    private TemplateFormatter(final Resources resources, final String template) {
        this.placeholderBuilder = new StringBuilder();
        this.resources = resources;
        this.template = template;
    }

    public static TemplateFormatter fromResource(final Resources resources, final int stringResourceId) {
        return new TemplateFormatter(resources, stringResourceId);
    }

    public static TemplateFormatter fromString(final Resources resources, final String template) {
        return new TemplateFormatter(resources, template);
    }

    /**
     * String.valueOf turns a null value into "null". For example, with("count", 3) on "{{count}}
     * items" gives "3 items".
     */
    public TemplateFormatter with(final String placeholder, final Object value) {
        this.template = this.replacePlaceholder(this.template, placeholder, String.valueOf(value));
        return this;
    }

    public TemplateFormatter withResourceKey(final int keyResourceId, final String replacement) {
        this.template = this.replacePlaceholder(this.template, this.resources.getString(keyResourceId), replacement);
        return this;
    }

    public TemplateFormatter withResourceValue(final int keyResourceId, final int valueResourceId) {
        this.template = this.replacePlaceholder(this.template, this.resources.getString(keyResourceId),
                this.resources.getString(valueResourceId));
        return this;
    }

    @Override
    public String toString() {
        return this.template;
    }

    /**
     * String.replace rewrites every occurrence of the key, and replacements apply in call order. A
     * replacement that contains another {{key}} is therefore replaced again by a later call. A
     * null replacement makes replace throw NullPointerException.
     */
    public String replacePlaceholder(final String original, final String placeholder, final String replacement) {

        String wrappedPlaceholder = wrapPlaceholder(placeholderBuilder, placeholder);
        final boolean containsPlaceholder = original.contains(wrappedPlaceholder);

        if (containsPlaceholder) {
            return original.replace(wrappedPlaceholder, replacement);
        } else {
            final String message = "Key " + wrappedPlaceholder + " was not found in the source string: " + original;

            Crashlytics.logException(new IllegalArgumentException(message));
            return original;
        }
    }

    private static void clearBuilder(StringBuilder builder) {
        builder.delete(0, builder.length());
    }

    private static String wrapPlaceholder(StringBuilder builder, String placeholder) {

        // The builder is shared, so it is cleared first; otherwise the previous key would stay in
        // front of the new one.
        clearBuilder(builder);
        builder.append("{{").append(placeholder).append("}}");
        return builder.toString();
    }
}
