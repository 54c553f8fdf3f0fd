/*
 * Declares an empty class with no fields or behavior.
 */
package com.privovio.v4.widget.message;

public class MessagePlaceholder {
}
