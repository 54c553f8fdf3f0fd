package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors for AccountInfo. has methods report presence, and in AccountInfo an unset field
 * reads as "".
 */
public interface AccountInfoProto$AccountInfoOrBuilder
    extends MessageLiteOrBuilder {

  // optional string user_id = 1;
  /**
   * <code>optional string user_id = 1;</code>
   */
  boolean hasUserId();
  /**
   * <code>optional string user_id = 1;</code>
   */
  String getUserId();
  /**
   * <code>optional string user_id = 1;</code>
   */
  ByteString
      getUserIdBytes();

  // optional string structure_id = 2;
  /**
   * <code>optional string structure_id = 2;</code>
   */
  boolean hasStructureId();
  /**
   * <code>optional string structure_id = 2;</code>
   */
  String getStructureId();
  /**
   * <code>optional string structure_id = 2;</code>
   */
  ByteString
      getStructureIdBytes();
}
