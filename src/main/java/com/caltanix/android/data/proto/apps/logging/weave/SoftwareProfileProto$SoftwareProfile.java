/*
 * Immutable protocol buffer lite message with three optional fields: a version string (field 1),
 * an int64 update time (field 2) and a description string (field 3). Bytes come in through PARSER,
 * whose private constructor reads tags until the input ends and records each field it sees as a
 * bit in bitField0_; every static parseFrom overload delegates to it. The string fields are stored
 * as either a String or a ByteString, and the getters switch between the two forms lazily.
 * getSerializedSize memoizes the wire size, and writeTo calls it before writing. The nested
 * Builder gathers field values and presence bits, and buildPartial copies them into a new message.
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

import java.io.IOException;
import java.io.InputStream;

public final class SoftwareProfileProto$SoftwareProfile extends GeneratedMessageLite implements SoftwareProfileProto$SoftwareProfileOrBuilder {
  /**
   * Only Builder.buildPartial calls this, and it fills the fields and presence bits right after
   * the call.
   */
  private SoftwareProfileProto$SoftwareProfile(GeneratedMessageLite.Builder builder) {
    super(builder);
  }

  /**
   * Creates the shared default instance without running initFields; the static block below fills
   * its fields once.
   */
  private SoftwareProfileProto$SoftwareProfile(boolean noInit) {
  }

  private static final SoftwareProfileProto$SoftwareProfile defaultInstance = new SoftwareProfileProto$SoftwareProfile(true);

  static {
    defaultInstance.initFields();
  }

  /**
   * Returns the one shared empty message; Builder.mergeFrom compares against it by identity to
   * skip merging.
   */
  public static SoftwareProfileProto$SoftwareProfile getDefaultInstance() {
    return defaultInstance;
  }

  public SoftwareProfileProto$SoftwareProfile getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Each tag is the field number shifted left three bits plus the wire type, so 10 is field 1
   * length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited. A field number that
   * appears twice overwrites the earlier value, so the last occurrence wins.
   */
  private SoftwareProfileProto$SoftwareProfile(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are set first so that fields absent from the input read as the empty string or
    // zero.
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // tag 0 marks the end of the input
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognised tags go to parseUnknownField, including a known number with a different
            // wire type, such as 8 for field 1 as a varint; a false return stops the loop.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            // Kept as the raw ByteString; decoding to a String waits until getVersion is called.
            version_ = input.readBytes();
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            updateTime_ = input.readInt64();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            description_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets Builder.mergeFrom recover and merge the fields
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is rethrown as InvalidProtocolBufferException, also with the partial
      // message attached.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs whether parsing succeeded or not, so a partial message carried by an exception has
      // also gone through it.
      makeExtensionsImmutable();
    }
  }

  /**
   * Entry point for all parsing in this class; each call builds a new message through the stream
   * constructor above.
   */
  public static Parser<SoftwareProfileProto$SoftwareProfile> PARSER = new AbstractParser<SoftwareProfileProto$SoftwareProfile>() {
    @Override
    public SoftwareProfileProto$SoftwareProfile parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SoftwareProfileProto$SoftwareProfile(input, extensionRegistry);
    }
  };

  @Override
  public Parser<SoftwareProfileProto$SoftwareProfile> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits are 0x1 for version, 0x2 for updateTime and 0x4 for description. A bit is set
   * when the field was parsed or set, even to an empty string or zero, so a has* method can be
   * true while its getter returns the default.
   */
  int bitField0_;
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; the getters below swap the stored form in place.
   */
  Object version_;
  @Override
  public boolean hasVersion() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Returns the empty string when the field is absent, because initFields leaves version_ as "".
   */
  @Override
  public String getVersion() {
    Object ref = version_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // The String replaces the ByteString only when bs.isValidUtf8() is true; otherwise the
      // ByteString stays and each call decodes it again.
      if (bs.isValidUtf8()) {
        version_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes a String value as UTF-8, so calling getVersion and then getVersionBytes switches the
   * stored form twice.
   */
  @Override
  public ByteString
      getVersionBytes() {
    Object ref = version_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      // The ByteString is kept so later writes and size computations reuse it instead of converting
      // again.
      version_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int UPDATE_TIME_FIELD_NUMBER = 2;
  /**
   * Zero both when the field is absent and when it was set to zero; hasUpdateTime tells the two
   * cases apart.
   */
  long updateTime_;
  @Override
  public boolean hasUpdateTime() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  @Override
  public long getUpdateTime() {
    return updateTime_;
  }

  public static final int DESCRIPTION_FIELD_NUMBER = 3;
  /**
   * Uses the same String-or-ByteString storage and lazy conversion as version_.
   */
  Object description_;
  @Override
  public boolean hasDescription() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  @Override
  public String getDescription() {
    Object ref = description_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // With invalid UTF-8 the ByteString is kept, so getDescriptionBytes still returns the
      // original bytes rather than a lossy re-encoding.
      if (bs.isValidUtf8()) {
        description_ = s;
      }
      return s;
    }
  }
  @Override
  public ByteString
      getDescriptionBytes() {
    Object ref = description_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      description_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Resets only the values and leaves bitField0_ alone, so on the default instance every has*
   * method returns false.
   */
  private void initFields() {
    version_ = "";
    updateTime_ = 0L;
    description_ = "";
  }
  /**
   * -1 means not yet computed and 1 means initialized; with no required fields the answer is
   * always true.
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
                      throws IOException {
    // The return value is discarded. The call fills memoizedSerializedSize and, the first time,
    // converts String fields to ByteString so the writes below reuse them.
    getSerializedSize();
    // Only fields whose presence bit is set are written, in field-number order 1, 2, 3.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getVersionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt64(2, updateTime_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getDescriptionBytes());
    }
  }

  /**
   * -1 means not yet computed; the cached value stays valid because the message's field values do
   * not change after it is built.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: version "1.0" costs 1 tag byte + 1 length byte + 3 data bytes = 5, and updateTime 1
    // adds 1 tag byte + 1 varint byte = 2, for a size of 7. A negative updateTime always takes a
    // 10-byte varint.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getVersionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeInt64Size(2, updateTime_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getDescriptionBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Hands Java serialization replacement to GeneratedMessageLite.
   */
  @Override
  protected Object writeReplace() throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link ByteString}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link ByteString}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified byte array.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified byte array.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link InputStream}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link InputStream}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Parses a length-delimited {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link InputStream}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    // Reads a varint byte count first and then parses exactly that many bytes as one message, so
    // several messages can share one stream.
    return PARSER.parseDelimitedFrom(input);
  }
  /**
   * Parses a length-delimited {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link InputStream}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }

  /**
   * Reads from a CodedInputStream that is already positioned; the overload below also takes an
   * extension registry.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static SoftwareProfileProto$SoftwareProfile parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(SoftwareProfileProto$SoftwareProfile prototype) {
    // Starts from an empty builder and copies only the fields that prototype marks as present.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Presence bits use the same layout as the message, so buildPartial copies bitField0_ as it is.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<SoftwareProfileProto$SoftwareProfile, Builder> {
    /**
     * Uses the same bit layout as the message's bitField0_.
     */
    private int bitField0_;
    /**
     * These defaults match initFields, so building an untouched builder gives a message whose
     * getters return the same values as the default instance.
     */
    private Object version_ = "";
    private long updateTime_;
    private Object description_ = "";

    private Builder() {}

    private static Builder create() {
      return new Builder();
    }

    @Override
    public SoftwareProfileProto$SoftwareProfile getDefaultInstanceForType() {
      return SoftwareProfileProto$SoftwareProfile.getDefaultInstance();
    }

    @Override
    public SoftwareProfileProto$SoftwareProfile build() {
      // isInitialized on the result is always true here, so the exception path is not reached.
      SoftwareProfileProto$SoftwareProfile result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SoftwareProfileProto$SoftwareProfile buildPartial() {
      // The stored String or ByteString objects are shared by reference; both types are immutable,
      // and setVersion assigns a new reference rather than altering the shared one.
      SoftwareProfileProto$SoftwareProfile result = new SoftwareProfileProto$SoftwareProfile(this);
      result.version_ = version_;
      result.updateTime_ = updateTime_;
      result.description_ = description_;
      result.bitField0_ = bitField0_;
      return result;
    }

    @Override
    public Builder mergeFrom(SoftwareProfileProto$SoftwareProfile other) {
      // The shared empty instance has no presence bits, so merging it would change nothing.
      if (other == SoftwareProfileProto$SoftwareProfile.getDefaultInstance()) return this;
      // Only present fields overwrite. For example, merging a message that has only updateTime 5
      // into a builder with version "a" keeps version "a" and sets updateTime to 5.
      if (other.hasVersion()) {
        version_ = other.version_;
      }
      if (other.hasUpdateTime()) {
        updateTime_ = other.updateTime_;
      }
      if (other.hasDescription()) {
        description_ = other.description_;
      }
      // OR keeps the bits already set here, so a field present on either side stays present.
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
        throws IOException {
      // If parsing fails, the finally block still merges the fields held by the exception's
      // unfinished message before the exception propagates; parsedMessage stays null only when no
      // message was attached.
      SoftwareProfileProto$SoftwareProfile parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (SoftwareProfileProto$SoftwareProfile) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * <code>optional string version = 1;</code>
     */
    public Builder setVersion(String value) {
      // Null is rejected before the presence bit is set, so a failed call leaves the builder
      // unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      version_ = value;
      return this;
    }
  }
}
