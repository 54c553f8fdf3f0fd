/*
 * Lists the two outcomes a pairing session or one of its operations can have, each tied to its
 * wire number. The session log message writes getNumber and reads the number back through valueOf.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.Internal;

/**
 * How a pairing session, or one operation in it, ended.
 */
public enum WeavePairingSessionLogProto$WeavePairingSessionLog$Status implements Internal.EnumLite {

  /**
   * <code>SUCCESS = 0;</code>
   */
  SUCCESS(0, 0),

  /**
   * <code>FAILURE = 1;</code>
   */
  FAILURE(1, 1),
  ;

  /**
   * This is the number written for session_status. SUCCESS is 0, which is also the value an unset
   * status reads as.
   */
  @Override
  public final int getNumber() { return value; }

  /**
   * Numbers without a constant give null; the parser then leaves session_status unset.
   */
  public static WeavePairingSessionLogProto$WeavePairingSessionLog$Status valueOf(int value) {
    switch (value) {
      case 0: return SUCCESS;
      case 1: return FAILURE;
      default: return null;
    }
  }

  private final int value;

  private WeavePairingSessionLogProto$WeavePairingSessionLog$Status(int index, int value) {
    this.value = value;
  }
}
