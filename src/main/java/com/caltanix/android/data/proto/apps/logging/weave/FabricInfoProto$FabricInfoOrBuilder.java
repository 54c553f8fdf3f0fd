package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read accessors for FabricInfo. primary_fabric_id has a presence check and reads "" when unset;
 * assisting_device_ids has none, so an empty list stands for no entries.
 */
public interface FabricInfoProto$FabricInfoOrBuilder
    extends MessageLiteOrBuilder {

  // optional string primary_fabric_id = 1;
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  boolean hasPrimaryFabricId();
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  String getPrimaryFabricId();
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  ByteString
      getPrimaryFabricIdBytes();

  // repeated string assisting_device_ids = 2;
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  List<String>
      getAssistingDeviceIdsList();
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  int getAssistingDeviceIdsCount();
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  String getAssistingDeviceIds(int index);
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  ByteString
      getAssistingDeviceIdsBytes(int index);
}
