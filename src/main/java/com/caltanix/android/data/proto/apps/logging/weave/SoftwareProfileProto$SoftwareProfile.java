package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.dq;
import com.google.protobuf.em;
import com.google.protobuf.eo;
import com.google.protobuf.fk;
import com.google.protobuf.h;
import com.google.protobuf.l;

import java.io.IOException;
import java.io.InputStream;

/**
 * Immutable message with three optional fields. Each field has a presence bit in bitField0_
 * (version 0x1, updateTime 0x2, description 0x4), so an unset field can be told apart from one set
 * to its default.
 */
public final class SoftwareProfileProto$SoftwareProfile extends em implements SoftwareProfileProto$SoftwareProfileOrBuilder {
  private SoftwareProfileProto$SoftwareProfile(eo builder) {
    super(builder);
  }

  /**
   * Builds the shared default instance without a builder; its fields are filled by initFields in
   * the static block below.
   */
  private SoftwareProfileProto$SoftwareProfile(boolean noInit) {
  }

  private static final SoftwareProfileProto$SoftwareProfile defaultInstance = new SoftwareProfileProto$SoftwareProfile(true);

  static {
    defaultInstance.initFields();
  }

  public static SoftwareProfileProto$SoftwareProfile getDefaultInstance() {
    return defaultInstance;
  }

  public SoftwareProfileProto$SoftwareProfile getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Reads tags until tag 0 or until parseUnknownField stops the loop. A field seen twice keeps its
   * last value.
   */
  private SoftwareProfileProto$SoftwareProfile(l input, dq extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // tag 0 marks the end of the input
        int tag = input.a();
        // Each tag is (field number << 3) | wire type: 10 = (1<<3)|2, 16 = (2<<3)|0, 26 =
        // (3<<3)|2.
        switch (tag) {
          case 0:
            done = true;
            break;
          // Java matches cases by value, not position, so default only gets tags other than 0, 10,
          // 16 and 26; a false return ends the loop.
          default: {
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            version_ = input.l();
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            updateTime_ = input.f();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            description_ = input.l();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.a(this);
    } catch (IOException e) {
      // IOExceptions are rethrown as InvalidProtocolBufferException so callers of the parse
      // methods handle a single exception type.
      throw new InvalidProtocolBufferException(
          e.getMessage()).a(this);
    } finally {
      // Runs after both successful and failed parses.
      makeExtensionsImmutable();
    }
  }

  /**
   * Shared parser behind every parseFrom and parseDelimitedFrom overload below.
   */
  public static fk<SoftwareProfileProto$SoftwareProfile> PARSER = new SoftwareProfileProto$SoftwareProfile$1();

  @Override
  public fk<SoftwareProfileProto$SoftwareProfile> getParserForType() {
    return PARSER;
  }

  int bitField0_;
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * Holds either a String or an h; the getters below swap the stored form in place.
   */
  Object version_;
  @Override
  public boolean hasVersion() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  @Override
  public String getVersion() {
    Object ref = version_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      h bs = 
          (h) ref;
      String s = bs.e();
      // The String replaces the h only when bs.f() is true; otherwise the h stays and each call
      // decodes it again.
      if (bs.f()) {
        version_ = s;
      }
      return s;
    }
  }
  @Override
  public h
      getVersionBytes() {
    Object ref = version_;
    if (ref instanceof String) {
      h b = 
          h.a((String) ref);
      // The h is kept so later writes and size computations reuse it instead of converting again.
      version_ = b;
      return b;
    } else {
      return (h) ref;
    }
  }

  public static final int UPDATE_TIME_FIELD_NUMBER = 2;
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
      h bs = 
          (h) ref;
      String s = bs.e();
      if (bs.f()) {
        description_ = s;
      }
      return s;
    }
  }
  @Override
  public h
      getDescriptionBytes() {
    Object ref = description_;
    if (ref instanceof String) {
      h b = 
          h.a((String) ref);
      description_ = b;
      return b;
    } else {
      return (h) ref;
    }
  }

  /**
   * Unset fields read as "" or 0; only the has methods tell whether a field was present.
   */
  private void initFields() {
    version_ = "";
    updateTime_ = 0L;
    description_ = "";
  }
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    // There are no required fields, so the result is always true; the byte only caches it, with -1
    // meaning not yet computed.
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize before any bytes are written.
    getSerializedSize();
    // Only fields whose presence bit is set are written, in field number order.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getVersionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.b(2, updateTime_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.a(3, getDescriptionBytes());
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // The cached size stays valid because the message is not changed after construction; -1 means
    // not yet computed.
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .c(1, getVersionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .f(2, updateTime_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .c(3, getDescriptionBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace() {
    return super.writeReplace();
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link h}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(h data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  /**
   * Parses a {@link SoftwareProfileProto$SoftwareProfile} from the specified {@link h}.
   *
   * @throws InvalidProtocolBufferException
   *           Thrown when the data cannot be parsed.
   */
  public static SoftwareProfileProto$SoftwareProfile parseFrom(h data,
      dq extensionRegistry)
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
      dq extensionRegistry)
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
      dq extensionRegistry)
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
      dq extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }

  public static SoftwareProfileProto$SoftwareProfile parseFrom(l input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static SoftwareProfileProto$SoftwareProfile parseFrom(
      l input,
      dq extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static SoftwareProfileProto$SoftwareProfile$Builder newBuilder() { return SoftwareProfileProto$SoftwareProfile$Builder.create(); }
  @Override
  public SoftwareProfileProto$SoftwareProfile$Builder newBuilderForType() { return newBuilder(); }
  public static SoftwareProfileProto$SoftwareProfile$Builder newBuilder(SoftwareProfileProto$SoftwareProfile prototype) {
    // Starts from an empty builder and merges prototype into it.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public SoftwareProfileProto$SoftwareProfile$Builder toBuilder() { return newBuilder(this); }

}
