/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caltanix.android.data.proto.apps.logging;

class AppLogProto$1 {
}
