package com.privovio.v4.utils;

/**
 * An {@link java.lang.Enum} that describes the allowable set of overlay flags or "keys".  Put
 * another way, the overlay screens that can be shown to user; capable of remembering whether the user has shown it or
 * (by extension) whether it still needs to be shown.
 *
 * @see OverlayHelper#shouldShowOverlay(OverlayKey)
 */
public enum OverlayKey {

    /**
     * The string is the preference key. Renaming it makes overlays that were already seen show
     * again.
     */
    THERMOSTAT_CONTROLS("overlay_thermostat_controls_shown"),
    
    PROTECT_CONTROLS("overlay_protect_controls_shown");

    /**
     * @return the fixed key that can be used to store into local {@link PreferenceUtils}.
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the fragment tag to be used with the fragment container
     */
    public String getName() {
        // Returns the constant name, which is independent of the key.
        return toString();
    }
    
    private final String key;

    private OverlayKey(String key) {
        this.key = key;
    }
}
