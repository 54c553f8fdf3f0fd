/*
 * Holds one pairing session log as an immutable protocol buffer message and moves it to and from
 * the protobuf wire format. Values go in through the nested Builder, whose setters record presence
 * bits. buildPartial copies those values into a new message and remaps the bits, while toBuilder
 * and mergeFrom carry them back the other way. Bytes come in through PARSER, whose constructor
 * reads tags one at a time into the fields. They go out through getSerializedSize and writeTo,
 * which emit each field whose presence bit is set plus every event. The serialized size is cached
 * on first use, which relies on the fields not changing after a message is built or parsed.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.caltanix.android.data.proto.apps.logging.EnvironmentProto$Environment;
import com.caltanix.android.data.proto.apps.logging.EventProto$Event;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One pairing session, as SessionLogBuilder collects it and SessionLogWriter writes it to a file.
 * All fields are optional. Bit (n-1) of bitField0_ marks singular field n as present, bit (n-2)
 * for fields 11 and 12; the repeated events field has no presence bit.
 */
public final class WeavePairingSessionLogProto$WeavePairingSessionLog extends GeneratedMessageLite {
  // Use WeavePairingSessionLog.newBuilder() to construct.
  private WeavePairingSessionLogProto$WeavePairingSessionLog(GeneratedMessageLite.Builder builder) {
    // Called only from buildPartial, which fills every field after this returns.
    super(builder);
  }
  /**
   * Leaves fields null or zero; the static block calls initFields on the one instance made this
   * way.
   */
  private WeavePairingSessionLogProto$WeavePairingSessionLog(boolean noInit) {}

  /**
   * The shared empty message has no presence bits, an empty event list and the defaults from
   * initFields; Builder.mergeFrom recognises it by identity and does nothing.
   */
  private static final WeavePairingSessionLogProto$WeavePairingSessionLog defaultInstance;
  public static WeavePairingSessionLogProto$WeavePairingSessionLog getDefaultInstance() {
    return defaultInstance;
  }

  public WeavePairingSessionLogProto$WeavePairingSessionLog getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Reads fields until the end tag or a stop from parseUnknownField, so a later occurrence
   * overwrites a scalar and merges into a message; on any failure the partly filled message
   * travels with the exception.
   */
  private WeavePairingSessionLogProto$WeavePairingSessionLog(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // initFields must run first so fields absent from the input hold defaults rather than null.
    initFields();
    // Bit 0x200 records whether this parse has already replaced the shared empty events list.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        // Tags are (field number << 3) | wire type: varints (type 0) for fields 2 to 4,
        // length-delimited (type 2) for the others. Tag 0 ends input.
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags of other fields are skipped; a false return also ends the loop.
            if (!parseUnknownField(input,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Example: tag 10 is field 1 with wire type 2; the bytes are stored undecoded until
          // getSessionId converts them.
          case 10: {
            bitField0_ |= 0x00000001;
            sessionId_ = input.readBytes();
            break;
          }
          // readSInt64 undoes ZigZag encoding, so small negative values stay short on the wire: -1
          // is sent as 1 and 1 as 2.
          case 16: {
            bitField0_ |= 0x00000002;
            sessionStartTimestampMillis_ = input.readSInt64();
            break;
          }
          case 24: {
            bitField0_ |= 0x00000004;
            sessionEndTimestampMillis_ = input.readSInt64();
            break;
          }
          case 32: {
            // An unknown status number is dropped and the field stays unset.
            WeavePairingSessionLogProto$WeavePairingSessionLog$Status value =
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.valueOf(input.readEnum());
            if (value != null) {
              bitField0_ |= 0x00000008;
              sessionStatus_ = value;
            }
            break;
          }
          // A message field seen twice is merged into the earlier value rather than replacing it.
          case 42: {
            EnvironmentProto$Environment value =
                input.readMessage(EnvironmentProto$Environment.PARSER, extensionRegistry);
            environment_ = ((bitField0_ & 0x00000010) == 0x00000010)
                ? environment_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000010;
            break;
          }
          case 50: {
            AccountInfoProto$AccountInfo value =
                input.readMessage(AccountInfoProto$AccountInfo.PARSER, extensionRegistry);
            accountInfo_ = ((bitField0_ & 0x00000020) == 0x00000020)
                ? accountInfo_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000020;
            break;
          }
          case 58: {
            FabricInfoProto$FabricInfo value =
                input.readMessage(FabricInfoProto$FabricInfo.PARSER, extensionRegistry);
            fabricInfo_ = ((bitField0_ & 0x00000040) == 0x00000040)
                ? fabricInfo_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000040;
            break;
          }
          case 66: {
            IdentificationProfileProto$IdentificationProfile value =
                input.readMessage(IdentificationProfileProto$IdentificationProfile.PARSER, extensionRegistry);
            assistingDeviceIdentification_ = ((bitField0_ & 0x00000080) == 0x00000080)
                ? assistingDeviceIdentification_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000080;
            break;
          }
          case 74: {
            SoftwareProfileProto$SoftwareProfile value =
                input.readMessage(SoftwareProfileProto$SoftwareProfile.PARSER, extensionRegistry);
            assistingDeviceSoftware_ = ((bitField0_ & 0x00000100) == 0x00000100)
                ? assistingDeviceSoftware_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000100;
            break;
          }
          case 82: {
            // Only the first event of a parse swaps the shared empty list for a fresh ArrayList;
            // later events append to that one.
            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
              events_ = new ArrayList<EventProto$Event>();
              mutable_bitField0_ |= 0x00000200;
            }
            events_.add(input.readMessage(EventProto$Event.PARSER, extensionRegistry));
            break;
          }
          case 90: {
            IdentificationProfileProto$IdentificationProfile value =
                input.readMessage(IdentificationProfileProto$IdentificationProfile.PARSER, extensionRegistry);
            // Here 0x200 is message bit 0x200 for field 11, a different variable from the 0x200 in
            // mutable_bitField0_.
            newDeviceIdentification_ = ((bitField0_ & 0x00000200) == 0x00000200)
                ? newDeviceIdentification_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000200;
            break;
          }
          case 98: {
            SoftwareProfileProto$SoftwareProfile value =
                input.readMessage(SoftwareProfileProto$SoftwareProfile.PARSER, extensionRegistry);
            newDeviceSoftware_ = ((bitField0_ & 0x00000400) == 0x00000400)
                ? newDeviceSoftware_.toBuilder().mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000400;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // setUnfinishedMessage attaches this partly read message, which Builder.mergeFrom merges
      // before rethrowing.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other read failures are wrapped, so callers see only InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even the unfinished message handed out with an
      // exception has a list nobody can add to.
      if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
        events_ = Collections.unmodifiableList(events_);
      }
      makeExtensionsImmutable();
    }
  }

  /**
   * parsePartialFrom builds a fresh message per call; the base parser's parseFrom adds the
   * isInitialized check, which always passes here.
   */
  public static Parser<WeavePairingSessionLogProto$WeavePairingSessionLog> PARSER =
      new AbstractParser<WeavePairingSessionLogProto$WeavePairingSessionLog>() {
    @Override
    public WeavePairingSessionLogProto$WeavePairingSessionLog parsePartialFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new WeavePairingSessionLogProto$WeavePairingSessionLog(input, extensionRegistry);
    }
  };

  @Override
  public Parser<WeavePairingSessionLogProto$WeavePairingSessionLog> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits for fields 1 to 9, 11 and 12, set by the parse constructor or copied in by
   * buildPartial.
   */
  int bitField0_;
  // optional string session_id = 1;
  Object sessionId_;
  public boolean hasSessionId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Invalid bytes still come back as a String with malformed sequences replaced, but since they
   * are not cached each call decodes again.
   */
  public String getSessionId() {
    Object ref = sessionId_;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    // Only valid UTF-8 is cached as a String; otherwise the original bytes stay.
    if (bs.isValidUtf8()) {
      sessionId_ = s;
    }
    return s;
  }
  /**
   * Used by getSerializedSize and writeTo; caching the encoded bytes lets the second of those
   * calls reuse what the first produced.
   */
  private ByteString getSessionIdBytes() {
    Object ref = sessionId_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      sessionId_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  // optional sint64 session_start_timestamp_millis = 2;
  long sessionStartTimestampMillis_;
  public boolean hasSessionStartTimestampMillis() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public long getSessionStartTimestampMillis() {
    return sessionStartTimestampMillis_;
  }

  // optional sint64 session_end_timestamp_millis = 3;
  long sessionEndTimestampMillis_;
  public boolean hasSessionEndTimestampMillis() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public long getSessionEndTimestampMillis() {
    return sessionEndTimestampMillis_;
  }

  // optional Status session_status = 4;
  WeavePairingSessionLogProto$WeavePairingSessionLog$Status sessionStatus_;
  public boolean hasSessionStatus() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public WeavePairingSessionLogProto$WeavePairingSessionLog$Status getSessionStatus() {
    return sessionStatus_;
  }

  // optional Environment environment = 5;
  EnvironmentProto$Environment environment_;
  public boolean hasEnvironment() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  public EnvironmentProto$Environment getEnvironment() {
    return environment_;
  }

  // optional AccountInfo account_info = 6;
  AccountInfoProto$AccountInfo accountInfo_;
  public boolean hasAccountInfo() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  public AccountInfoProto$AccountInfo getAccountInfo() {
    return accountInfo_;
  }

  // optional FabricInfo fabric_info = 7;
  FabricInfoProto$FabricInfo fabricInfo_;
  public boolean hasFabricInfo() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  public FabricInfoProto$FabricInfo getFabricInfo() {
    return fabricInfo_;
  }

  // optional IdentificationProfile assisting_device_identification = 8;
  IdentificationProfileProto$IdentificationProfile assistingDeviceIdentification_;
  public boolean hasAssistingDeviceIdentification() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  public IdentificationProfileProto$IdentificationProfile getAssistingDeviceIdentification() {
    return assistingDeviceIdentification_;
  }

  // optional SoftwareProfile assisting_device_software = 9;
  SoftwareProfileProto$SoftwareProfile assistingDeviceSoftware_;
  public boolean hasAssistingDeviceSoftware() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  public SoftwareProfileProto$SoftwareProfile getAssistingDeviceSoftware() {
    return assistingDeviceSoftware_;
  }

  // repeated Event events = 10;
  List<EventProto$Event> events_;
  /**
   * Returns the stored list itself; parsing and buildPartial only ever store the shared empty list
   * or an unmodifiable wrapper, so callers cannot append to it.
   */
  public List<EventProto$Event> getEventsList() {
    return events_;
  }

  // optional IdentificationProfile new_device_identification = 11;
  IdentificationProfileProto$IdentificationProfile newDeviceIdentification_;
  public boolean hasNewDeviceIdentification() {
    return ((bitField0_ & 0x00000200) == 0x00000200);
  }
  public IdentificationProfileProto$IdentificationProfile getNewDeviceIdentification() {
    return newDeviceIdentification_;
  }

  // optional SoftwareProfile new_device_software = 12;
  SoftwareProfileProto$SoftwareProfile newDeviceSoftware_;
  public boolean hasNewDeviceSoftware() {
    return ((bitField0_ & 0x00000400) == 0x00000400);
  }
  public SoftwareProfileProto$SoftwareProfile getNewDeviceSoftware() {
    return newDeviceSoftware_;
  }

  /**
   * Called by the parse constructor and the static block; buildPartial overwrites every field
   * instead.
   */
  private void initFields() {
    // Unset fields read as "", 0, SUCCESS or the nested default instance; only the has methods
    // tell absent from default.
    sessionId_ = "";
    sessionStartTimestampMillis_ = 0L;
    sessionEndTimestampMillis_ = 0L;
    sessionStatus_ = WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS;
    environment_ = EnvironmentProto$Environment.getDefaultInstance();
    accountInfo_ = AccountInfoProto$AccountInfo.getDefaultInstance();
    fabricInfo_ = FabricInfoProto$FabricInfo.getDefaultInstance();
    assistingDeviceIdentification_ = IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
    assistingDeviceSoftware_ = SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
    // Messages without events share this one immutable empty list until a parse replaces it.
    events_ = Collections.emptyList();
    newDeviceIdentification_ = IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
    newDeviceSoftware_ = SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
  }
  @Override
  public final boolean isInitialized() {
    // Neither this message nor the ones it holds has a required field.
    return true;
  }

  /**
   * Presence bits decide what is written, so a field set to its default through a setter is still
   * emitted and an unset one is not.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills the size cache first. Fields are written in field-number order.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getSessionIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeSInt64(2, sessionStartTimestampMillis_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeSInt64(3, sessionEndTimestampMillis_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      // The enum travels as its number, and the parse side maps it back through valueOf.
      output.writeEnum(4, sessionStatus_.getNumber());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(5, environment_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(6, accountInfo_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeMessage(7, fabricInfo_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeMessage(8, assistingDeviceIdentification_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(9, assistingDeviceSoftware_);
    }
    // Events have no presence bit: each element becomes its own field 10 record, in list order,
    // between fields 9 and 11.
    for (int i = 0; i < events_.size(); i++) {
      output.writeMessage(10, events_.get(i));
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeMessage(11, newDeviceIdentification_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeMessage(12, newDeviceSoftware_);
    }
  }

  /**
   * -1 means not yet computed; nothing resets the cache, so it stays correct only while the fields
   * stay unchanged.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Example: session id "session-1" costs 1 tag byte + 1 length byte + 9 = 11, and start time
    // 1400000000000 ZigZags to 2800000000000, a 42-bit value taking a 6-byte varint, plus 1 tag
    // byte = 7; with nothing else set the total is 18.
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream.computeBytesSize(1, getSessionIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream.computeSInt64Size(2, sessionStartTimestampMillis_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream.computeSInt64Size(3, sessionEndTimestampMillis_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream.computeEnumSize(4, sessionStatus_.getNumber());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream.computeMessageSize(5, environment_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream.computeMessageSize(6, accountInfo_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream.computeMessageSize(7, fabricInfo_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream.computeMessageSize(8, assistingDeviceIdentification_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream.computeMessageSize(9, assistingDeviceSoftware_);
    }
    // Each event adds its tag, length prefix and body, and the body size comes from the event's
    // own getSerializedSize.
    for (int i = 0; i < events_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(10, events_.get(i));
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream.computeMessageSize(11, newDeviceIdentification_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream.computeMessageSize(12, newDeviceSoftware_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Goes through mergeFrom, so nested messages are shared by reference while events are copied
   * into the builder's own list.
   */
  public static Builder newBuilder(WeavePairingSessionLogProto$WeavePairingSessionLog prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Bits 0x1 to 0x100 mark fields 1 to 9 as in the message, and bits 0x400 and 0x800 fields 11 and
   * 12 (message bits 0x200 and 0x400); bit 0x200 marks events_ as this builder's own mutable list.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<WeavePairingSessionLogProto$WeavePairingSessionLog, Builder> {
    private int bitField0_;
    /**
     * Holds a String from setSessionId or whichever form, String or ByteString, mergeFrom copied
     * across.
     */
    private Object sessionId_ = "";
    private long sessionStartTimestampMillis_;
    private long sessionEndTimestampMillis_;
    private WeavePairingSessionLogProto$WeavePairingSessionLog$Status sessionStatus_ =
        WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS;
    private EnvironmentProto$Environment environment_ = EnvironmentProto$Environment.getDefaultInstance();
    private AccountInfoProto$AccountInfo accountInfo_ = AccountInfoProto$AccountInfo.getDefaultInstance();
    private FabricInfoProto$FabricInfo fabricInfo_ = FabricInfoProto$FabricInfo.getDefaultInstance();
    private IdentificationProfileProto$IdentificationProfile assistingDeviceIdentification_ =
        IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
    private SoftwareProfileProto$SoftwareProfile assistingDeviceSoftware_ =
        SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
    /**
     * Starts as the shared empty list; ensureEventsIsMutable copies it before the first add.
     */
    private List<EventProto$Event> events_ = Collections.emptyList();
    private IdentificationProfileProto$IdentificationProfile newDeviceIdentification_ =
        IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
    private SoftwareProfileProto$SoftwareProfile newDeviceSoftware_ =
        SoftwareProfileProto$SoftwareProfile.getDefaultInstance();

    private Builder() {}

    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets every field, events included, to its unset default.
     */
    @Override
    public Builder clear() {
      super.clear();
      sessionId_ = "";
      sessionStartTimestampMillis_ = 0L;
      sessionEndTimestampMillis_ = 0L;
      sessionStatus_ = WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS;
      environment_ = EnvironmentProto$Environment.getDefaultInstance();
      accountInfo_ = AccountInfoProto$AccountInfo.getDefaultInstance();
      fabricInfo_ = FabricInfoProto$FabricInfo.getDefaultInstance();
      assistingDeviceIdentification_ = IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
      assistingDeviceSoftware_ = SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
      events_ = Collections.emptyList();
      newDeviceIdentification_ = IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
      newDeviceSoftware_ = SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
      // Bit 0x200 must be cleared too, because events_ is once again the immutable empty list.
      bitField0_ = 0;
      return this;
    }

    @Override
    public WeavePairingSessionLogProto$WeavePairingSessionLog getDefaultInstanceForType() {
      return WeavePairingSessionLogProto$WeavePairingSessionLog.getDefaultInstance();
    }

    @Override
    public WeavePairingSessionLogProto$WeavePairingSessionLog build() {
      // isInitialized always returns true, so this never throws and returns exactly what
      // buildPartial does.
      WeavePairingSessionLogProto$WeavePairingSessionLog result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public WeavePairingSessionLogProto$WeavePairingSessionLog buildPartial() {
      // Copies field references, so the message shares its String, enum and nested message objects
      // with this builder; setters later replace references rather than changing the shared
      // objects.
      WeavePairingSessionLogProto$WeavePairingSessionLog result =
          new WeavePairingSessionLogProto$WeavePairingSessionLog(this);
      result.sessionId_ = sessionId_;
      result.sessionStartTimestampMillis_ = sessionStartTimestampMillis_;
      result.sessionEndTimestampMillis_ = sessionEndTimestampMillis_;
      result.sessionStatus_ = sessionStatus_;
      result.environment_ = environment_;
      result.accountInfo_ = accountInfo_;
      result.fabricInfo_ = fabricInfo_;
      result.assistingDeviceIdentification_ = assistingDeviceIdentification_;
      result.assistingDeviceSoftware_ = assistingDeviceSoftware_;
      // The list is frozen and shared with the message; a later add copies it first.
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        events_ = Collections.unmodifiableList(events_);
        bitField0_ = (bitField0_ & ~0x00000200);
      }
      result.events_ = events_;
      result.newDeviceIdentification_ = newDeviceIdentification_;
      result.newDeviceSoftware_ = newDeviceSoftware_;
      // Builder bits 0x400 and 0x800 become message bits 0x200 and 0x400.
      result.bitField0_ = (bitField0_ & 0x000001ff) | ((bitField0_ & 0x00000c00) >> 1);
      return result;
    }

    @Override
    public Builder mergeFrom(WeavePairingSessionLogProto$WeavePairingSessionLog other) {
      // Merging the shared empty message would change nothing, so it returns early.
      if (other == WeavePairingSessionLogProto$WeavePairingSessionLog.getDefaultInstance()) return this;
      // Set scalar fields of other replace the values here; set message fields are merged into
      // them; events are appended.
      if (other.hasSessionId()) {
        // Copies the other message's stored form, String or ByteString, without converting it.
        sessionId_ = other.sessionId_;
      }
      if (other.hasSessionStartTimestampMillis()) {
        sessionStartTimestampMillis_ = other.sessionStartTimestampMillis_;
      }
      if (other.hasSessionEndTimestampMillis()) {
        sessionEndTimestampMillis_ = other.sessionEndTimestampMillis_;
      }
      if (other.hasSessionStatus()) {
        sessionStatus_ = other.sessionStatus_;
      }
      if (other.hasEnvironment()) {
        // These checks read this builder's bits from before the update further down; a field this
        // builder has not set simply takes the other message's object.
        environment_ = ((bitField0_ & 0x00000010) == 0x00000010)
            ? environment_.toBuilder().mergeFrom(other.environment_).buildPartial() : other.environment_;
      }
      if (other.hasAccountInfo()) {
        accountInfo_ = ((bitField0_ & 0x00000020) == 0x00000020)
            ? accountInfo_.toBuilder().mergeFrom(other.accountInfo_).buildPartial() : other.accountInfo_;
      }
      if (other.hasFabricInfo()) {
        fabricInfo_ = ((bitField0_ & 0x00000040) == 0x00000040)
            ? fabricInfo_.toBuilder().mergeFrom(other.fabricInfo_).buildPartial() : other.fabricInfo_;
      }
      if (other.hasAssistingDeviceIdentification()) {
        assistingDeviceIdentification_ = ((bitField0_ & 0x00000080) == 0x00000080)
            ? assistingDeviceIdentification_.toBuilder().mergeFrom(other.assistingDeviceIdentification_).buildPartial()
            : other.assistingDeviceIdentification_;
      }
      if (other.hasAssistingDeviceSoftware()) {
        assistingDeviceSoftware_ = ((bitField0_ & 0x00000100) == 0x00000100)
            ? assistingDeviceSoftware_.toBuilder().mergeFrom(other.assistingDeviceSoftware_).buildPartial()
            : other.assistingDeviceSoftware_;
      }
      if (other.hasNewDeviceIdentification()) {
        // Builder bit 0x400 is field 11 here, while other.hasNewDeviceIdentification reads message
        // bit 0x200.
        newDeviceIdentification_ = ((bitField0_ & 0x00000400) == 0x00000400)
            ? newDeviceIdentification_.toBuilder().mergeFrom(other.newDeviceIdentification_).buildPartial()
            : other.newDeviceIdentification_;
      }
      if (other.hasNewDeviceSoftware()) {
        newDeviceSoftware_ = ((bitField0_ & 0x00000800) == 0x00000800)
            ? newDeviceSoftware_.toBuilder().mergeFrom(other.newDeviceSoftware_).buildPartial()
            : other.newDeviceSoftware_;
      }
      // Message bits 0x200 and 0x400 become builder bits 0x400 and 0x800.
      bitField0_ |= (other.bitField0_ & 0x000001ff) | ((other.bitField0_ & 0x00000600) << 1);
      // Appends the other message's events in their order after the ones already here, first
      // copying into this builder's own list.
      if (!other.events_.isEmpty()) {
        ensureEventsIsMutable();
        events_.addAll(other.events_);
      }
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // On a parse error the partial message is still merged in the finally block before the
      // exception propagates, so fields read before the failure stay in this builder.
      WeavePairingSessionLogProto$WeavePairingSessionLog parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (WeavePairingSessionLogProto$WeavePairingSessionLog) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Like every setter here, throws NullPointerException for null.
     */
    public Builder setSessionId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      sessionId_ = value;
      return this;
    }

    /**
     * The value is not inspected: setting 0 still sets bit 0x2, so writeTo emits the field.
     */
    public Builder setSessionStartTimestampMillis(long value) {
      bitField0_ |= 0x00000002;
      sessionStartTimestampMillis_ = value;
      return this;
    }

    public Builder setSessionEndTimestampMillis(long value) {
      bitField0_ |= 0x00000004;
      sessionEndTimestampMillis_ = value;
      return this;
    }

    public Builder setSessionStatus(WeavePairingSessionLogProto$WeavePairingSessionLog$Status value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      sessionStatus_ = value;
      return this;
    }

    public Builder setEnvironment(EnvironmentProto$Environment value) {
      if (value == null) {
        throw new NullPointerException();
      }
      environment_ = value;
      bitField0_ |= 0x00000010;
      return this;
    }

    /**
     * Unlike the other message setters, this one takes a builder and stores the message its
     * build() returns; a null builder fails on that call with NullPointerException.
     */
    public Builder setAccountInfo(AccountInfoProto$AccountInfo.Builder builderForValue) {
      accountInfo_ = builderForValue.build();
      bitField0_ |= 0x00000020;
      return this;
    }

    public Builder setFabricInfo(FabricInfoProto$FabricInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      fabricInfo_ = value;
      bitField0_ |= 0x00000040;
      return this;
    }

    public Builder setAssistingDeviceIdentification(IdentificationProfileProto$IdentificationProfile value) {
      if (value == null) {
        throw new NullPointerException();
      }
      assistingDeviceIdentification_ = value;
      bitField0_ |= 0x00000080;
      return this;
    }

    public Builder setAssistingDeviceSoftware(SoftwareProfileProto$SoftwareProfile value) {
      if (value == null) {
        throw new NullPointerException();
      }
      assistingDeviceSoftware_ = value;
      bitField0_ |= 0x00000100;
      return this;
    }

    /**
     * Sets builder bit 0x400, which buildPartial shifts down to message bit 0x200.
     */
    public Builder setNewDeviceIdentification(IdentificationProfileProto$IdentificationProfile value) {
      if (value == null) {
        throw new NullPointerException();
      }
      newDeviceIdentification_ = value;
      bitField0_ |= 0x00000400;
      return this;
    }

    /**
     * Sets builder bit 0x800, which buildPartial shifts down to message bit 0x400.
     */
    public Builder setNewDeviceSoftware(SoftwareProfileProto$SoftwareProfile value) {
      if (value == null) {
        throw new NullPointerException();
      }
      newDeviceSoftware_ = value;
      bitField0_ |= 0x00000800;
      return this;
    }

    /**
     * A set bit 0x200 means events_ is this builder's private ArrayList; otherwise it is the
     * shared empty list or a list frozen by buildPartial and now held by a message. Example: after
     * build() with two events, addEvents copies both into a new list before adding the third, so
     * the built message keeps two.
     */
    private void ensureEventsIsMutable() {
      if (!((bitField0_ & 0x00000200) == 0x00000200)) {
        events_ = new ArrayList<EventProto$Event>(events_);
        bitField0_ |= 0x00000200;
      }
    }

    /**
     * The null check comes before the copy, so a rejected value leaves the list as it was.
     */
    public Builder addEvents(EventProto$Event value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureEventsIsMutable();
      events_.add(value);
      return this;
    }
  }

  static {
    // Built through the noInit constructor, which skips the builder, and then given the defaults.
    defaultInstance = new WeavePairingSessionLogProto$WeavePairingSessionLog(true);
    // Gives the default instance its defaults once, during class initialization, before any
    // getDefaultInstance call can return it.
    defaultInstance.initFields();
  }
}
