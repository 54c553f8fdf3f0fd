/*
 * Holds no message types or extensions; registerAllExtensions adds nothing to the registry.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ExtensionRegistryLite;

public final class IdentificationProfileProto {

    private IdentificationProfileProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
