/*
 * Callback interface whose single method receives a changed TopazRuleSet instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.TopazRuleSet;

public interface DataLoadListener {
    void onDelayedTopazChanged(TopazRuleSet ruleSet);
}
