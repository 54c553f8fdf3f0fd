/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.privovio.v4.fragment.clientupgrade;

class MessageCenterPlaceholder {

}
