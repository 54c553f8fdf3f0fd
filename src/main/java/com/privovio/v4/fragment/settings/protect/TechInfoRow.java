/*
 * Row indices of the tech info table, read by ordinal, so their order must match the table's rows.
 */
package com.privovio.v4.fragment.settings.protect;

enum TechInfoRow {
    MODEL,
    SERIAL_NUMBER,
    SW_VERSION,
    BATTERY,
    BACKUP_BATTERY,
    REPLACE_BY_DATE,
    LAST_CONTACT,
    MAC_ADDRESS,
    IP_ADDRESS,
    THREAD_MAC_ADDRESS
}
