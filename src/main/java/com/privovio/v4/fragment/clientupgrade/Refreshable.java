/*
 * A single callback that RefreshMessageRunnable uses to tell the shown content to act.
 */
package com.privovio.v4.fragment.clientupgrade;

public interface Refreshable {
    void refresh();
}
