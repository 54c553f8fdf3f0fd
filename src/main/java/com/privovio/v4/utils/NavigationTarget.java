/*
 * Navigation destinations; the constants carry no data of their own.
 */
package com.privovio.v4.utils;

public enum NavigationTarget {

    DECK,
    STRUCTURE_SELECT,
    HOME_AWAY_SHOWN,
    DIAMOND_DRAWER,
    TOPAZ_DRAWER,

    DIAMOND_ZILLA,
    TOPAZ_ZILLA,

    DECK_DRAWER;
}
