/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

class IdentificationProfileProto$1 {
}
