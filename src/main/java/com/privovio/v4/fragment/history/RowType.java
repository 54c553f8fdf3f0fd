package com.privovio.v4.fragment.history;

/**
 * Ordinals serve as adapter view types and names are appended to row keys, so reordering or
 * renaming changes both.
 */
enum RowType {
    MONTH, // the row is the month heading
    HISTORY // a row with daily history events
}
