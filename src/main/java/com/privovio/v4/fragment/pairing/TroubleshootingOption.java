/*
 * Pairs the title and body string resource ids for one Wi-Fi troubleshooting topic.
 */
package com.privovio.v4.fragment.pairing;

class TroubleshootingOption {
    final int titleResId;
    final int bodyResId;

    TroubleshootingOption(int titleResId, int bodyResId) {
        this.titleResId = titleResId;
        this.bodyResId = bodyResId;
    }
}
