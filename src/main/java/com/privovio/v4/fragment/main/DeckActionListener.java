package com.privovio.v4.fragment.main;

/**
 * DeckFragment casts the object returned by getActivity() to this type to handle its two add
 * buttons.
 */
public interface DeckActionListener {
    void onAddThermostat();

    void onAddProtect();
}
