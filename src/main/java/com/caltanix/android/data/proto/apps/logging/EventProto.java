/*
 * Provides an uninstantiable holder whose registerAllExtensions adds nothing to the registry.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ExtensionRegistryLite;

public final class EventProto {
	private EventProto() {
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}
}
