/*
 * Outer holder for the WeaveOperation enum; it cannot be instantiated, and its extension
 * registration adds nothing.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ExtensionRegistryLite;

public final class WeaveOperationProto {
	private WeaveOperationProto() {
		// no op
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

}
