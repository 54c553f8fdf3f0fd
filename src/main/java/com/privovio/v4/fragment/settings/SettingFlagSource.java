/*
 * Single boolean query for whether a setting's flag is enabled.
 */
package com.privovio.v4.fragment.settings;

public interface SettingFlagSource {
    boolean isFlagEnabled();
}
