/*
 * Non-instantiable holder class; registerAllExtensions leaves the given registry unchanged.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ExtensionRegistryLite;

public final class EnvironmentProto {
  private EnvironmentProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
