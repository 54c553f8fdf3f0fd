/*
 * Kinds of help entries; PARAGRAPH_BREAK separates consecutive entries in PairingHelpBuilder.
 */
package com.privovio.v4.fragment.pairing;

enum ContentType {
    HEADER,
    BODY,
    LIST_ITEM,
    PARAGRAPH_BREAK
}
