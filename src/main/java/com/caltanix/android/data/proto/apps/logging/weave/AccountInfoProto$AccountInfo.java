/*
 * Holds a protocol buffer lite message with two optional string fields, a user id as field 1 and a
 * structure id as field 2, plus the Builder that creates it. Parsing goes through PARSER into a
 * private constructor that reads tags until end of input, stores each field's raw bytes and sets
 * its presence bit in bitField0_. Each field is kept as a String or a ByteString, and the getters
 * convert between the two on demand and cache the result. Serialization writes only fields whose
 * presence bit is set, using a memoized size. The Builder collects values and bits, and
 * buildPartial copies them into a fresh message.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

public final class AccountInfoProto$AccountInfo extends GeneratedMessageLite
    implements AccountInfoProto$AccountInfoOrBuilder {
  // Use AccountInfo.newBuilder() to construct.
  private AccountInfoProto$AccountInfo(GeneratedMessageLite.Builder builder) {
    // Used only by Builder.buildPartial, which assigns the field values and presence bits right
    // after this call.
    super(builder);
  }
  /**
   * Leaves the fields null; only the static initializer uses it, and it calls initFields on the
   * result.
   */
  private AccountInfoProto$AccountInfo(boolean noInit) {}

  /**
   * The shared empty message: both fields are "" and no presence bit is set. Builder.mergeFrom
   * compares against it by identity to skip work.
   */
  private static final AccountInfoProto$AccountInfo defaultInstance;
  public static AccountInfoProto$AccountInfo getDefaultInstance() {
    return defaultInstance;
  }

  public AccountInfoProto$AccountInfo getDefaultInstanceForType() {
    return defaultInstance;
  }

  private AccountInfoProto$AccountInfo(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Sets both fields to "" first, so a field missing from the input reads as empty rather than
    // null.
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0 at
        // the end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags for other field numbers are skipped by parseUnknownField; when it returns false
            // the loop stops as if input had ended.
            if (!parseUnknownField(input,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is (1 << 3) | 2, field 1 as length-delimited bytes; tag 18 below is (2 << 3) |
          // 2 for field 2.
          case 10: {
            bitField0_ |= 0x00000001;
            // Keeps the raw bytes without checking UTF-8; decoding waits until getUserId. If field
            // 1 appears twice, the later value replaces the earlier one.
            userId_ = input.readBytes();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            structureId_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly read message to the exception, so Builder.mergeFrom can still merge
      // the fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is rethrown as InvalidProtocolBufferException carrying the partial
      // message, so callers see one exception type.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even a partial message has its extensions made
      // immutable.
      makeExtensionsImmutable();
    }
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload below goes through this parser, which builds
   * each message with the stream constructor.
   */
  public static Parser<AccountInfoProto$AccountInfo> PARSER =
      new AbstractParser<AccountInfoProto$AccountInfo>() {
    @Override
    public AccountInfoProto$AccountInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new AccountInfoProto$AccountInfo(input, extensionRegistry);
    }
  };

  @Override
  public Parser<AccountInfoProto$AccountInfo> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits: 0x1 means user id was set and 0x2 means structure id was set, even when the set
   * value is the empty string.
   */
  int bitField0_;
  // optional string user_id = 1;
  public static final int USER_ID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; the two getters below swap it between the forms.
   */
  Object userId_;
  /**
   * <code>optional string user_id = 1;</code>
   */
  @Override
  public boolean hasUserId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional string user_id = 1;</code>
   */
  @Override
  public String getUserId() {
    // A String is returned as is. Bytes are decoded as UTF-8, and the String replaces the bytes
    // only when they are valid UTF-8, so invalid bytes stay intact for getUserIdBytes and writeTo
    // and are decoded again on each call.
    Object ref = userId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        userId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string user_id = 1;</code>
   */
  @Override
  public ByteString
      getUserIdBytes() {
    // Encodes a stored String to UTF-8 and caches the ByteString in its place, so repeated
    // serialization does not re-encode; a later getUserId decodes it again.
    Object ref = userId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string structure_id = 2;
  public static final int STRUCTURE_ID_FIELD_NUMBER = 2;
  Object structureId_;
  /**
   * <code>optional string structure_id = 2;</code>
   */
  @Override
  public boolean hasStructureId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional string structure_id = 2;</code>
   */
  @Override
  public String getStructureId() {
    Object ref = structureId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        structureId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string structure_id = 2;</code>
   */
  @Override
  public ByteString
      getStructureIdBytes() {
    Object ref = structureId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      structureId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private void initFields() {
    userId_ = "";
    structureId_ = "";
  }
  /**
   * -1 means not yet checked and 1 means initialized; with no required fields the check always
   * ends in true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and memoizes the size before any bytes are written; the returned value is not used
    // here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Only fields with their presence bit set are written, in field-number order; an unset field
      // costs no bytes.
      output.writeBytes(1, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getStructureIdBytes());
    }
  }

  /**
   * -1 means not yet computed; after the first call the stored size is returned without
   * recomputing.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Each set field costs one tag byte, a varint length and its bytes: user id "abc" gives 1 +
      // 1 + 3 = 5, and adding structure id "xy" gives 5 + 4 = 9.
      size += CodedOutputStream
        .computeBytesSize(1, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getStructureIdBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace() throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static AccountInfoProto$AccountInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AccountInfoProto$AccountInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AccountInfoProto$AccountInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AccountInfoProto$AccountInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AccountInfoProto$AccountInfo parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static AccountInfoProto$AccountInfo parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  public static AccountInfoProto$AccountInfo parseDelimitedFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static AccountInfoProto$AccountInfo parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static AccountInfoProto$AccountInfo parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static AccountInfoProto$AccountInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(AccountInfoProto$AccountInfo prototype) {
    // Starts from an empty builder and merges the prototype, so only the prototype's set fields
    // are copied.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() { return newBuilder(this); }

  static {
    // The noInit constructor leaves the fields null, so initFields must run here before the
    // default instance is handed out.
    defaultInstance = new AccountInfoProto$AccountInfo(true);
    defaultInstance.initFields();
  }

  /**
   * Mutable counterpart of the message; its fields and presence bits have the same meaning and are
   * copied out by buildPartial.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<AccountInfoProto$AccountInfo, Builder> {
    private int bitField0_;
    private Object userId_ = "";
    private Object structureId_ = "";

    private Builder() {}

    private static Builder create() {
      return new Builder();
    }

    @Override
    public AccountInfoProto$AccountInfo getDefaultInstanceForType() {
      return AccountInfoProto$AccountInfo.getDefaultInstance();
    }

    @Override
    public AccountInfoProto$AccountInfo build() {
      // isInitialized on the built message is always true here, so build never throws for missing
      // fields.
      AccountInfoProto$AccountInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public AccountInfoProto$AccountInfo buildPartial() {
      // Each call makes a new message from the current values; the builder stays usable, and later
      // setters only replace references, so messages already built keep their values.
      AccountInfoProto$AccountInfo result = new AccountInfoProto$AccountInfo(this);
      result.userId_ = userId_;
      result.structureId_ = structureId_;
      result.bitField0_ = bitField0_;
      return result;
    }

    @Override
    public Builder mergeFrom(AccountInfoProto$AccountInfo other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == AccountInfoProto$AccountInfo.getDefaultInstance()) return this;
      // Only fields set in other overwrite this builder; a builder with user id "a" merged with a
      // message holding only structure id "s" keeps "a" and gains "s".
      if (other.hasUserId()) {
        userId_ = other.userId_;
      }
      if (other.hasStructureId()) {
        structureId_ = other.structureId_;
      }
      // ORs in the presence bits, so a field set on either side stays set.
      bitField0_ |= other.bitField0_;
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
        throws java.io.IOException {
      // If parsing fails, the finally block still merges the fields read before the error, and the
      // exception is then rethrown.
      AccountInfoProto$AccountInfo parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AccountInfoProto$AccountInfo) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * <code>optional string user_id = 1;</code>
     */
    public Builder setUserId(String value) {
      // Null is rejected before any state changes; the empty string is accepted and still marks
      // the field as set.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      userId_ = value;
      return this;
    }

    /**
     * <code>optional string structure_id = 2;</code>
     */
    public Builder setStructureId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      structureId_ = value;
      return this;
    }
  }
}
