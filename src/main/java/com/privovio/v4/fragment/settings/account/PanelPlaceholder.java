/*
 * Empty class with only a package-private no-argument constructor, and no state or behavior.
 */
package com.privovio.v4.fragment.settings.account;

class PanelPlaceholder {

    PanelPlaceholder() {
    }

}
