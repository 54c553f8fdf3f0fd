/*
 * Non-instantiable holder whose registerAllExtensions accepts a registry and adds nothing to it.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ExtensionRegistryLite;

public final class AppLogProto {

  private AppLogProto() {
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
