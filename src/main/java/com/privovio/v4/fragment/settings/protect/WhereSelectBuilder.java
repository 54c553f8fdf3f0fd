package com.privovio.v4.fragment.settings.protect;

import android.content.Context;

/**
 * Responsible for constructing a {@link WhereSelectFragment}.
 * <p/>
 * <p/>
 * Options:
 * <li><strong>Header text:</strong> display descriptive text above the list</li>
 * <li><strong>Back button:</strong> allow/disallow navigation</li>
 * <li><strong>Where deletion:</strong> allow/disallow removal of Wheres</li>
 */
public class WhereSelectBuilder {

    /**
     * The fragment is created up front and each setter writes straight into its argument bundle.
     */
    private WhereSelectFragment mFragment;

    public WhereSelectBuilder(String protectKey) {
        mFragment = new WhereSelectFragment();
        // The constructor's key is stored under "structure_id", which is what the fragment's
        // getWhereKey returns.
        mFragment.getArguments().putString("structure_id", protectKey);
    }

    /**
     * Set text to appear in the header, above the first item.
     */
    public WhereSelectBuilder setHeaderText(String text) {
        mFragment.getArguments().putString("header_text", text);
        return this;
    }

    /**
     * Set text to appear in the header, above the first item.
     */
    public WhereSelectBuilder setHeaderText(Context context, int stringResId) {
        String text = context.getString(stringResId);
        return setHeaderText(text);
    }

    /**
     * Disable navigation via the back button.
     */
    public WhereSelectBuilder setBackButtonDisabled(boolean disabled) {
        mFragment.getArguments().putBoolean("back_button_disabled", disabled);
        return this;
    }

    /**
     * Allow or disallow the removal of custom Wheres.
     */
    public WhereSelectBuilder setAllowWhereDeletion(boolean allowed) {
        mFragment.getArguments().putBoolean("allow_where_deletion", allowed);
        return this;
    }

    /**
     * Returns the same instance every time with no copy made, so setters called after build still
     * change the returned fragment.
     */
    public WhereSelectFragment build() {
        return mFragment;
    }
}
