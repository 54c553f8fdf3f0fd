/*
 * Holds a protocol buffer lite message with an optional string field 1, the primary fabric id, and
 * a repeated string field 2, the assisting device ids, plus its Builder. PARSER feeds a private
 * constructor that reads tags until end of input, collecting field 2 values into a list it creates
 * on first use and freezes when parsing ends. Field 1 has a presence bit and converts lazily
 * between String and ByteString; field 2 has none, so an empty list means absent. The Builder owns
 * a mutable copy of the list only after its first change and hands a frozen view to each built
 * message.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.util.List;

public final class FabricInfoProto$FabricInfo extends GeneratedMessageLite
    implements FabricInfoProto$FabricInfoOrBuilder {
  // Use FabricInfo.newBuilder() to construct.
  private FabricInfoProto$FabricInfo(GeneratedMessageLite.Builder builder) {
    super(builder);
  }
  /**
   * Leaves the fields null; only the static initializer uses it, followed by initFields.
   */
  private FabricInfoProto$FabricInfo(boolean noInit) {}

  /**
   * The shared empty message: no primary fabric id set and the shared empty list.
   */
  private static final FabricInfoProto$FabricInfo defaultInstance;
  public static FabricInfoProto$FabricInfo getDefaultInstance() {
    return defaultInstance;
  }

  public FabricInfoProto$FabricInfo getDefaultInstanceForType() {
    return defaultInstance;
  }

  private FabricInfoProto$FabricInfo(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Local ownership bit 0x2: set once this parse has replaced the shared empty list with its
    // own, so later field 2 values append to it.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is (1 << 3) | 2, field 1 as length-delimited bytes; if field 1 repeats, the
          // last value read is kept.
          case 10: {
            bitField0_ |= 0x00000001;
            primaryFabricId_ = input.readBytes();
            break;
          }
          case 18: {
            // Tag 18 is (2 << 3) | 2. The first occurrence swaps in a fresh list, so the shared
            // empty list from initFields is never added to.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              assistingDeviceIds_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            // Values are stored as raw bytes in read order, duplicates included; each is decoded
            // to a String when read through the getters.
            assistingDeviceIds_.add(input.readBytes());
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs even after a failure, so a partial message attached to the exception also holds a
      // read-only wrapper around its list.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        assistingDeviceIds_ = new UnmodifiableLazyStringList(assistingDeviceIds_);
      }
      makeExtensionsImmutable();
    }
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload below goes through this parser.
   */
  public static Parser<FabricInfoProto$FabricInfo> PARSER =
      new AbstractParser<FabricInfoProto$FabricInfo>() {
    @Override
    public FabricInfoProto$FabricInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new FabricInfoProto$FabricInfo(input, extensionRegistry);
    }
  };

  @Override
  public Parser<FabricInfoProto$FabricInfo> getParserForType() {
    return PARSER;
  }

  /**
   * Only bit 0x1, primary fabric id set, is used in the message; buildPartial masks off the
   * builder's list-ownership bit.
   */
  int bitField0_;
  // optional string primary_fabric_id = 1;
  public static final int PRIMARY_FABRIC_ID_FIELD_NUMBER = 1;
  Object primaryFabricId_;
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  @Override
  public boolean hasPrimaryFabricId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  @Override
  public String getPrimaryFabricId() {
    // Bytes are decoded as UTF-8 and cached as a String only when valid, so invalid bytes survive
    // for getPrimaryFabricIdBytes and writeTo.
    Object ref = primaryFabricId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        primaryFabricId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string primary_fabric_id = 1;</code>
   */
  @Override
  public ByteString
      getPrimaryFabricIdBytes() {
    // Caches the UTF-8 encoding in place of the String so repeated serialization reuses it.
    Object ref = primaryFabricId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      primaryFabricId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // repeated string assisting_device_ids = 2;
  public static final int ASSISTING_DEVICE_IDS_FIELD_NUMBER = 2;
  /**
   * Either the shared empty list or a read-only wrapper, whether the message came from parsing or
   * from buildPartial.
   */
  LazyStringList assistingDeviceIds_;
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  @Override
  public List<String>
      getAssistingDeviceIdsList() {
    // Returns the stored list itself rather than a copy.
    return assistingDeviceIds_;
  }
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  @Override
  public int getAssistingDeviceIdsCount() {
    return assistingDeviceIds_.size();
  }
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  @Override
  public String getAssistingDeviceIds(int index) {
    // Throws for an index outside 0 to count - 1.
    return assistingDeviceIds_.get(index);
  }
  /**
   * <code>repeated string assisting_device_ids = 2;</code>
   */
  @Override
  public ByteString
      getAssistingDeviceIdsBytes(int index) {
    return assistingDeviceIds_.getByteString(index);
  }

  private void initFields() {
    primaryFabricId_ = "";
    // The shared empty list avoids an allocation when field 2 is absent; parsing and the builder
    // switch to their own list before adding.
    assistingDeviceIds_ = LazyStringArrayList.EMPTY;
  }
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
    // Memoizes the size before writing; the returned value is not used here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getPrimaryFabricIdBytes());
    }
    // Each id is written with its own tag 18 in list order, so an empty list writes nothing.
    for (int i = 0; i < assistingDeviceIds_.size(); i++) {
      output.writeBytes(2, assistingDeviceIds_.getByteString(i));
    }
  }

  /**
   * -1 means not yet computed; later calls return the stored value.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getPrimaryFabricIdBytes());
    }
    {
      // Sums length prefix plus bytes for each id, then adds one byte per id for tag 18, which
      // fits in one byte. For ids "a" and "bc": (1 + 1) + (1 + 2) = 5, plus 2 tag bytes = 7; a
      // primary fabric id "x" adds 1 + 1 + 1 = 3, for 10.
      int dataSize = 0;
      for (int i = 0; i < assistingDeviceIds_.size(); i++) {
        dataSize += CodedOutputStream
          .computeBytesSizeNoTag(assistingDeviceIds_.getByteString(i));
      }
      size += dataSize;
      size += 1 * getAssistingDeviceIdsList().size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace() throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static FabricInfoProto$FabricInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FabricInfoProto$FabricInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FabricInfoProto$FabricInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FabricInfoProto$FabricInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FabricInfoProto$FabricInfo parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static FabricInfoProto$FabricInfo parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  public static FabricInfoProto$FabricInfo parseDelimitedFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static FabricInfoProto$FabricInfo parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static FabricInfoProto$FabricInfo parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static FabricInfoProto$FabricInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(FabricInfoProto$FabricInfo prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() { return newBuilder(this); }

  static {
    // initFields must follow the noInit constructor, or the default instance's fields would stay
    // null.
    defaultInstance = new FabricInfoProto$FabricInfo(true);
    defaultInstance.initFields();
  }

  /**
   * Bit 0x1 marks primary_fabric_id as set; bit 0x2 marks assistingDeviceIds_ as this builder's
   * own mutable list.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<FabricInfoProto$FabricInfo, Builder> {
    private int bitField0_;
    private Object primaryFabricId_ = "";
    /**
     * Starts on the shared empty list; ensureAssistingDeviceIdsIsMutable copies it before the
     * first change.
     */
    private LazyStringList assistingDeviceIds_ = LazyStringArrayList.EMPTY;

    private Builder() {}

    private static Builder create() {
      return new Builder();
    }

    @Override
    public FabricInfoProto$FabricInfo getDefaultInstanceForType() {
      return FabricInfoProto$FabricInfo.getDefaultInstance();
    }

    @Override
    public FabricInfoProto$FabricInfo build() {
      // isInitialized is always true for this message, so build never throws for missing fields.
      FabricInfoProto$FabricInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public FabricInfoProto$FabricInfo buildPartial() {
      // Each call produces a new message from the current values; the builder can keep being used
      // afterwards.
      FabricInfoProto$FabricInfo result = new FabricInfoProto$FabricInfo(this);
      result.primaryFabricId_ = primaryFabricId_;
      // The list is frozen and shared with the message; a later add copies it first.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        assistingDeviceIds_ = new UnmodifiableLazyStringList(assistingDeviceIds_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      // Message and builder now share the same read-only list, so no copy is made per build.
      result.assistingDeviceIds_ = assistingDeviceIds_;
      // Keeps only the presence bit for field 1: builder bits 0x3 become 0x1 after the freeze
      // above, and the result gets 0x1.
      result.bitField0_ = bitField0_ & 0x00000001;
      return result;
    }

    @Override
    public Builder mergeFrom(FabricInfoProto$FabricInfo other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == FabricInfoProto$FabricInfo.getDefaultInstance()) return this;
      if (other.hasPrimaryFabricId()) {
        // Field 1 tracks whether it was set, so the bit is set here; an unset field 1 in other
        // leaves this builder's value in place.
        bitField0_ |= 0x00000001;
        primaryFabricId_ = other.primaryFabricId_;
      }
      // Ids of other are appended after the ones already here.
      if (!other.assistingDeviceIds_.isEmpty()) {
        // Copies a shared or frozen list before appending, so other and earlier built messages are
        // untouched. For example, ["a"] merged with ["b", "a"] becomes ["a", "b", "a"]; duplicates
        // are kept.
        ensureAssistingDeviceIdsIsMutable();
        assistingDeviceIds_.addAll(other.assistingDeviceIds_);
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
        throws java.io.IOException {
      FabricInfoProto$FabricInfo parsedMessage = null;
      try {
        // If parsing fails, the finally block merges what was read, then the exception propagates.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (FabricInfoProto$FabricInfo) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * <code>optional string primary_fabric_id = 1;</code>
     */
    public Builder setPrimaryFabricId(String value) {
      // Null is rejected before any state changes; the empty string still marks field 1 as set.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      primaryFabricId_ = value;
      return this;
    }

    /**
     * Copies the current contents into a new list once and sets bit 0x2; later calls find the bit
     * set and add in place until buildPartial clears it.
     */
    private void ensureAssistingDeviceIdsIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        assistingDeviceIds_ = new LazyStringArrayList(assistingDeviceIds_);
        bitField0_ |= 0x00000002;
      }
    }

    /**
     * <code>repeated string assisting_device_ids = 2;</code>
     */
    public Builder addAssistingDeviceIds(String value) {
      // Rejects null before touching the list; duplicates and empty strings are appended.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAssistingDeviceIdsIsMutable();
      assistingDeviceIds_.add(value);
      return this;
    }
  }
}
