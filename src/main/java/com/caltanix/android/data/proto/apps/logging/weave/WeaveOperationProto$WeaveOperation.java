package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.Internal;

/**
 * Distinct operations that can be conducted by weave.
 */
public enum WeaveOperationProto$WeaveOperation implements Internal.EnumLite {

  /**
   * <code>NONE = 0;</code>
   */
  NONE(0, 0),

  /**
   * <code>CONNECT = 1;</code>
   */
  CONNECT(1, 1),

  /**
   * <code>RENDEZVOUS = 2;</code>
   */
  RENDEZVOUS(2, 2),

  /**
   * <code>RECONNECT = 3;</code>
   */
  RECONNECT(3, 3),

  /**
   * <code>IDENTIFY = 4;</code>
   */
  IDENTIFY(4, 4),

  /**
   * <code>SCAN_NETWORKS = 5;</code>
   */
  SCAN_NETWORKS(5, 5),

  /**
   * <code>GET_NETWORKS = 6;</code>
   */
  GET_NETWORKS(6, 6),

  /**
   * <code>ADD_NETWORK = 7;</code>
   */
  ADD_NETWORK(7, 7),

  /**
   * <code>UPDATE_NETWORK = 8;</code>
   */
  UPDATE_NETWORK(8, 8),

  /**
   * <code>REMOVE_NETWORK = 9;</code>
   */
  REMOVE_NETWORK(9, 9),

  /**
   * <code>ENABLE_NETWORK = 10;</code>
   */
  ENABLE_NETWORK(10, 10),

  /**
   * <code>DISABLE_NETWORK = 11;</code>
   */
  DISABLE_NETWORK(11, 11),

  /**
   * <code>TEST_NETWORK = 12;</code>
   */
  TEST_NETWORK(12, 12),

  /**
   * <code>GET_RENDEZVOUS_MODE = 13;</code>
   */
  GET_RENDEZVOUS_MODE(13, 13),

  /**
   * <code>SET_RENDEZVOUS_MODE = 14;</code>
   */
  SET_RENDEZVOUS_MODE(14, 14),

  /**
   * <code>GET_LAST_NETWORK_PROVISIONING_RESULT = 15;</code>
   */
  GET_LAST_NETWORK_PROVISIONING_RESULT(15, 15),

  /**
   * <code>REGISTER_SERVICE_PAIR_ACCOUNT = 16;</code>
   */
  REGISTER_SERVICE_PAIR_ACCOUNT(16, 16),

  /**
   * <code>UNREGISTER_SERVICE = 17;</code>
   */
  UNREGISTER_SERVICE(17, 17),

  /**
   * <code>CREATE_FABRIC = 18;</code>
   */
  CREATE_FABRIC(18, 18),

  /**
   * <code>LEAVE_FABRIC = 19;</code>
   */
  LEAVE_FABRIC(19, 19),

  /**
   * <code>GET_FABRIC_CONFIG = 20;</code>
   */
  GET_FABRIC_CONFIG(20, 20),

  /**
   * <code>JOIN_EXISTING_FABRIC = 21;</code>
   */
  JOIN_EXISTING_FABRIC(21, 21),

  /**
   * <code>ARM_FAILSAFE = 22;</code>
   */
  ARM_FAILSAFE(22, 22),

  /**
   * <code>DISARM_FAILSAFE = 23;</code>
   */
  DISARM_FAILSAFE(23, 23),

  /**
   * <code>RESET_CONFIG = 24;</code>
   */
  RESET_CONFIG(24, 24),

  /**
   * <code>PING = 25;</code>
   */
  PING(25, 25),

  /**
   * <pre>
   * Enable the connection monitor for a device.
   * </pre>
   *
   * <code>ENABLE_CONNECTION_MONITOR = 26;</code>
   */
  ENABLE_CONNECTION_MONITOR(26, 26),

  /**
   * <pre>
   * Disable the connection monitor for a device.
   * </pre>
   *
   * <code>DISABLE_CONNECTION_MONITOR = 27;</code>
   */
  DISABLE_CONNECTION_MONITOR(27, 27),
  /**
   * Each constant passes its number twice, as index and value. Adding a constant also needs a
   * matching _VALUE field and a case in valueOf.
   */
  ;

  /**
   * <code>NONE = 0;</code>
   */
  public static final int NONE_VALUE = 0;
  /**
   * <code>CONNECT = 1;</code>
   */
  public static final int CONNECT_VALUE = 1;
  /**
   * <code>RENDEZVOUS = 2;</code>
   */
  public static final int RENDEZVOUS_VALUE = 2;
  /**
   * <code>RECONNECT = 3;</code>
   */
  public static final int RECONNECT_VALUE = 3;
  /**
   * <code>IDENTIFY = 4;</code>
   */
  public static final int IDENTIFY_VALUE = 4;
  /**
   * <code>SCAN_NETWORKS = 5;</code>
   */
  public static final int SCAN_NETWORKS_VALUE = 5;
  /**
   * <code>GET_NETWORKS = 6;</code>
   */
  public static final int GET_NETWORKS_VALUE = 6;
  /**
   * <code>ADD_NETWORK = 7;</code>
   */
  public static final int ADD_NETWORK_VALUE = 7;
  /**
   * <code>UPDATE_NETWORK = 8;</code>
   */
  public static final int UPDATE_NETWORK_VALUE = 8;
  /**
   * <code>REMOVE_NETWORK = 9;</code>
   */
  public static final int REMOVE_NETWORK_VALUE = 9;
  /**
   * <code>ENABLE_NETWORK = 10;</code>
   */
  public static final int ENABLE_NETWORK_VALUE = 10;
  /**
   * <code>DISABLE_NETWORK = 11;</code>
   */
  public static final int DISABLE_NETWORK_VALUE = 11;
  /**
   * <code>TEST_NETWORK = 12;</code>
   */
  public static final int TEST_NETWORK_VALUE = 12;
  /**
   * <code>GET_RENDEZVOUS_MODE = 13;</code>
   */
  public static final int GET_RENDEZVOUS_MODE_VALUE = 13;
  /**
   * <code>SET_RENDEZVOUS_MODE = 14;</code>
   */
  public static final int SET_RENDEZVOUS_MODE_VALUE = 14;
  /**
   * <code>GET_LAST_NETWORK_PROVISIONING_RESULT = 15;</code>
   */
  public static final int GET_LAST_NETWORK_PROVISIONING_RESULT_VALUE = 15;
  /**
   * <code>REGISTER_SERVICE_PAIR_ACCOUNT = 16;</code>
   */
  public static final int REGISTER_SERVICE_PAIR_ACCOUNT_VALUE = 16;
  /**
   * <code>UNREGISTER_SERVICE = 17;</code>
   */
  public static final int UNREGISTER_SERVICE_VALUE = 17;
  /**
   * <code>CREATE_FABRIC = 18;</code>
   */
  public static final int CREATE_FABRIC_VALUE = 18;
  /**
   * <code>LEAVE_FABRIC = 19;</code>
   */
  public static final int LEAVE_FABRIC_VALUE = 19;
  /**
   * <code>GET_FABRIC_CONFIG = 20;</code>
   */
  public static final int GET_FABRIC_CONFIG_VALUE = 20;
  /**
   * <code>JOIN_EXISTING_FABRIC = 21;</code>
   */
  public static final int JOIN_EXISTING_FABRIC_VALUE = 21;
  /**
   * <code>ARM_FAILSAFE = 22;</code>
   */
  public static final int ARM_FAILSAFE_VALUE = 22;
  /**
   * <code>DISARM_FAILSAFE = 23;</code>
   */
  public static final int DISARM_FAILSAFE_VALUE = 23;
  /**
   * <code>RESET_CONFIG = 24;</code>
   */
  public static final int RESET_CONFIG_VALUE = 24;
  /**
   * <code>PING = 25;</code>
   */
  public static final int PING_VALUE = 25;
  /**
   * <pre>
   * Enable the connection monitor for a device.
   * </pre>
   *
   * <code>ENABLE_CONNECTION_MONITOR = 26;</code>
   */
  public static final int ENABLE_CONNECTION_MONITOR_VALUE = 26;
  /**
   * <pre>
   * Disable the connection monitor for a device.
   * </pre>
   *
   * <code>DISABLE_CONNECTION_MONITOR = 27;</code>
   */
  public static final int DISABLE_CONNECTION_MONITOR_VALUE = 27;


  /**
   * Returns the declared wire number, not ordinal(); the two agree only because the numbers run 0
   * to 27 without gaps.
   */
  @Override
  public final int getNumber() { return value; }

  public static WeaveOperationProto$WeaveOperation valueOf(int value) {
    switch (value) {
      case 0: return NONE;
      case 1: return CONNECT;
      case 2: return RENDEZVOUS;
      case 3: return RECONNECT;
      case 4: return IDENTIFY;
      case 5: return SCAN_NETWORKS;
      case 6: return GET_NETWORKS;
      case 7: return ADD_NETWORK;
      case 8: return UPDATE_NETWORK;
      case 9: return REMOVE_NETWORK;
      case 10: return ENABLE_NETWORK;
      case 11: return DISABLE_NETWORK;
      case 12: return TEST_NETWORK;
      case 13: return GET_RENDEZVOUS_MODE;
      case 14: return SET_RENDEZVOUS_MODE;
      case 15: return GET_LAST_NETWORK_PROVISIONING_RESULT;
      case 16: return REGISTER_SERVICE_PAIR_ACCOUNT;
      case 17: return UNREGISTER_SERVICE;
      case 18: return CREATE_FABRIC;
      case 19: return LEAVE_FABRIC;
      case 20: return GET_FABRIC_CONFIG;
      case 21: return JOIN_EXISTING_FABRIC;
      case 22: return ARM_FAILSAFE;
      case 23: return DISARM_FAILSAFE;
      case 24: return RESET_CONFIG;
      case 25: return PING;
      case 26: return ENABLE_CONNECTION_MONITOR;
      case 27: return DISABLE_CONNECTION_MONITOR;
      // Numbers outside 0..27 give null rather than an exception, so callers must check for it.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<WeaveOperationProto$WeaveOperation> internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Also backs internalGetValueMap, with the same null result for unknown numbers.
   */
  private static Internal.EnumLiteMap<WeaveOperationProto$WeaveOperation> internalValueMap =
      new WeaveOperationProto$WeaveOperation$1();

  private final int value;

  /**
   * index is accepted but not stored.
   */
  private WeaveOperationProto$WeaveOperation(int index, int value) {
    this.value = value;
  }
}
