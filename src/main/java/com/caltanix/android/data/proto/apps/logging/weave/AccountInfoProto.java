/*
 * Non-instantiable holder whose extension-registration method leaves the given registry unchanged.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ExtensionRegistryLite;

public final class AccountInfoProto {
  private AccountInfoProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
