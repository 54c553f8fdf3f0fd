/*
 * Immutable value object naming an analytics event by category and action, with an optional
 * numeric value; the two factories decide whether the value is absent or set. Equality and hashing
 * cover all three fields, so events serve as map keys in the tracker's one-time and timing maps.
 * There, a valued and an unvalued event with the same category and action are different keys.
 */
package com.privovio.v4.analytics;

public final class AnalyticsEvent implements Cloneable {

    @Override
    protected Object clone() {
        // Cloning goes through copy, so a clone is a new instance holding the same field
        // references.
        return copy();
    }

    private final String mCategory;
    private final String mAction;
    private final Long mValue;

    public static AnalyticsEvent create(String category, String action) {
        return new AnalyticsEvent(category, action, null);
    }

    public static AnalyticsEvent create(String category, String action, long value) {
        return new AnalyticsEvent(category, action, value);
    }

    private AnalyticsEvent(String category, String action, Long value) {
        mCategory = category;
        mAction = action;
        mValue = value;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getAction() {
        return mAction;
    }

    public Long getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnalyticsEvent event = (AnalyticsEvent) o;

        // Category and action are dereferenced directly here and in hashCode, so both must be
        // non-null for an event to be compared or used as a map key.
        if (!mAction.equals(event.mAction)) return false;
        if (!mCategory.equals(event.mCategory)) return false;
        // A null value equals only another null value; for example, create("A","B") differs from
        // create("A","B",0).
        if (mValue != null ? !mValue.equals(event.mValue) : event.mValue != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = mCategory.hashCode();
        result = 31 * result + mAction.hashCode();
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    protected AnalyticsEvent copy() {
        return new AnalyticsEvent(mCategory, mAction, mValue);
    }

    @Override
    public String toString() {
        return "Event{" +
                "mCategory='" + mCategory + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mValue=" + mValue +
                '}';
    }
}
