/*
 * Holds the extension registration hook for the SoftwareProfile message; it registers nothing and
 * cannot be instantiated.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ExtensionRegistryLite;

public final class SoftwareProfileProto {
	public static void registerAllExtensions(ExtensionRegistryLite extension) {
	}

	private SoftwareProfileProto() {
		// no op
	}
}
