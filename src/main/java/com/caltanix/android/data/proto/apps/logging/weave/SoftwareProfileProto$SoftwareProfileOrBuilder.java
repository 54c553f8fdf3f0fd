package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by the message and its builder. Getters return "" or 0 for unset fields, so
 * has methods are needed to detect presence.
 */
public abstract interface SoftwareProfileProto$SoftwareProfileOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>optional string version = 1;</code>
   */
  boolean hasVersion();
  /**
   * <code>optional string version = 1;</code>
   */
  String getVersion();
  /**
   * <code>optional string version = 1;</code>
   */
  ByteString
      getVersionBytes();

  /**
   * Field {@code update_time}, number 2.
   */
  boolean hasUpdateTime();
  /**
   * Field {@code update_time}, number 2.
   */
  long getUpdateTime();

  /**
   * <code>optional string description = 3;</code>
   */
  boolean hasDescription();
  /**
   * <code>optional string description = 3;</code>
   */
  String getDescription();
  /**
   * <code>optional string description = 3;</code>
   */
  ByteString
      getDescriptionBytes();
}
