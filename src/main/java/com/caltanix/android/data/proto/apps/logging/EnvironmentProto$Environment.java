/*
 * Holds a read-only record of app and device environment values (six text fields plus an OS enum)
 * and converts it to and from the protobuf wire format. Parsing runs through the static PARSER,
 * which calls the stream constructor; each field it reads sets one presence bit in bitField0_, and
 * writeTo and getSerializedSize emit only the fields whose bit is set. Text fields are held as
 * either String or ByteString and switch form lazily when the other kind of getter is called. New
 * messages are assembled in the nested Builder, whose buildPartial copies its values and presence
 * bits into a fresh instance.
 */
package com.caltanix.android.data.proto.apps.logging;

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

public final class EnvironmentProto$Environment extends GeneratedMessageLite implements EnvironmentProto$EnvironmentOrBuilder {
    public static final int APP_VARIANT_FIELD_NUMBER = 2;
    public static final int APP_VERSION_FIELD_NUMBER = 1;
    public static final int BUILD_MANUFACTURER_FIELD_NUMBER = 6;
    public static final int BUILD_MODEL_FIELD_NUMBER = 5;
    public static final int MOBILE_CARRIER_FIELD_NUMBER = 7;
    public static final int OS_TYPE_FIELD_NUMBER = 3;
    public static final int OS_VERSION_FIELD_NUMBER = 4;
    /**
     * Shared instance with every field at its default and no presence bits set; Builder.mergeFrom
     * recognises it by identity and merges nothing.
     */
    private static final EnvironmentProto$Environment defaultInstance;
    private static final long serialVersionUID = 0;
    /**
     * Assigned in the static block; every parseFrom and parseDelimitedFrom overload, as well as
     * Builder.mergeFrom for streams, goes through it.
     */
    public static Parser<EnvironmentProto$Environment> PARSER;
    /**
     * Presence bits: 1 appVersion, 2 appVariant, 4 osType, 8 osVersion, 16 buildModel, 32
     * buildManufacturer, 64 mobileCarrier, so field number n uses bit 1 << (n - 1).
     */
    int bitField0_;
    /**
     * Each text field holds either a String or a ByteString, never another type; getters cast
     * according to that rule.
     */
    Object appVariant_;
    Object appVersion_;
    Object buildManufacturer_;
    Object buildModel_;
    Object mobileCarrier_;
    /**
     * -1 means not yet computed, and 1 means initialized; no other value is ever stored.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Has no initializer, so every constructor sets it to -1; left at the int default of 0, it
     * would be read as a cached size of zero and writeTo would emit nothing useful.
     */
    private int memoizedSerializedSize;
    EnvironmentProto$Environment$OS osType_;
    Object osVersion_;

    public static EnvironmentProto$Environment getDefaultInstance() {
        return defaultInstance;
    }

    public EnvironmentProto$Environment getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Runs initFields first so that fields absent from the input keep their defaults, then reads
     * tags until end of input or until parseUnknownField returns false.
     */
    private EnvironmentProto$Environment(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedSerializedSize = -1;
        initFields();
        boolean done = false;
        try {
            while (!done) {
                // Each tag combines the field number and the wire type.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Field 1 with wire type 2 (length-delimited) gives (1 << 3) | 2 = 10; the
                    // bytes are stored raw and only decoded as UTF-8 when getAppVersion is called.
                    case 10:
                        this.bitField0_ |= 1;
                        this.appVersion_ = input.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.appVariant_ = input.readBytes();
                        break;
                    // Field 3 with wire type 0 (varint) gives (3 << 3) | 0 = 24; an enum number
                    // with no OS constant breaks out without setting bit 4, so osType_ stays
                    // UNKNOWN and the number is dropped rather than kept as an unknown field.
                    case 24:
                        int rawValue = input.readEnum();
                        EnvironmentProto$Environment$OS value = EnvironmentProto$Environment$OS.valueOf(rawValue);
                        if (value == null) {
                            break;
                        }
                        this.bitField0_ |= 4;
                        this.osType_ = value;
                        break;
                    // Tags 34, 42, 50 and 58 are fields 4–7 as length-delimited values; for
                    // example, (7 << 3) | 2 = 58 for mobileCarrier.
                    case 34:
                        this.bitField0_ |= 8;
                        this.osVersion_ = input.readBytes();
                        break;
                    case 42:
                        this.bitField0_ |= 16;
                        this.buildModel_ = input.readBytes();
                        break;
                    case 50:
                        this.bitField0_ |= 32;
                        this.buildManufacturer_ = input.readBytes();
                        break;
                    case 58:
                        this.bitField0_ |= 64;
                        this.mobileCarrier_ = input.readBytes();
                        break;
                    // Unrecognised tags are passed to parseUnknownField, which consumes them; a
                    // false return stops the loop.
                    default:
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                            break;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this half-filled message lets Builder.mergeFrom recover and merge the
            // fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            // Other I/O errors are wrapped so that callers of the parser only ever see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing succeeded or threw.
            makeExtensionsImmutable();
        }
    }

    @Override
    public Parser<EnvironmentProto$Environment> getParserForType() {
        return PARSER;
    }

    /**
     * Presence is a bit test, not a value check: a field set to the empty string through the
     * Builder still reports true.
     */
    @Override
    public boolean hasAppVersion() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * If the stored value is a ByteString, it is decoded; the resulting String replaces the stored
     * bytes only when they are valid UTF-8.
     */
    @Override
    public String getAppVersion() {
        Object ref = this.appVersion_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // For invalid UTF-8, the decoded text is returned but the original bytes stay stored, so
        // getAppVersionBytes and writeTo still emit them unchanged; decoding repeats on every
        // call.
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.appVersion_ = s;
        return s;
    }

    /**
     * Encodes a stored String once and caches the ByteString in its place, so alternating calls to
     * the two getters convert back and forth each time.
     */
    @Override
    public ByteString getAppVersionBytes() {
        Object ref = this.appVersion_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.appVersion_ = b;
        return b;
    }

    @Override
    public boolean hasAppVariant() {
        return (this.bitField0_ & 2) == 2;
    }

    /**
     * Uses the same lazy String/ByteString scheme as getAppVersion, caching in appVariant_.
     */
    @Override
    public String getAppVariant() {
        Object ref = this.appVariant_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.appVariant_ = s;
        return s;
    }

    /**
     * Uses the same encode-and-cache scheme as getAppVersionBytes.
     */
    @Override
    public ByteString getAppVariantBytes() {
        Object ref = this.appVariant_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.appVariant_ = b;
        return b;
    }

    @Override
    public boolean hasOsType() {
        return (this.bitField0_ & 4) == 4;
    }

    /**
     * Returns UNKNOWN both when the field was never set and when the parsed number was
     * unrecognised; hasOsType is false in both cases and true only when a value was actually read
     * or set.
     */
    @Override
    public EnvironmentProto$Environment$OS getOsType() {
        return this.osType_;
    }

    @Override
    public boolean hasOsVersion() {
        return (this.bitField0_ & 8) == 8;
    }

    /**
     * Uses the same lazy decode scheme as getAppVersion; only valid UTF-8 is cached as a String.
     */
    @Override
    public String getOsVersion() {
        Object ref = this.osVersion_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.osVersion_ = s;
        return s;
    }

    @Override
    public ByteString getOsVersionBytes() {
        Object ref = this.osVersion_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.osVersion_ = b;
        return b;
    }

    @Override
    public boolean hasBuildModel() {
        return (this.bitField0_ & 16) == 16;
    }

    /**
     * Uses the same lazy decode scheme as getAppVersion, caching in buildModel_.
     */
    @Override
    public String getBuildModel() {
        Object ref = this.buildModel_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.buildModel_ = s;
        return s;
    }

    @Override
    public ByteString getBuildModelBytes() {
        Object ref = this.buildModel_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.buildModel_ = b;
        return b;
    }

    @Override
    public boolean hasBuildManufacturer() {
        return (this.bitField0_ & 32) == 32;
    }

    /**
     * Uses the same lazy decode scheme as getAppVersion, caching in buildManufacturer_.
     */
    @Override
    public String getBuildManufacturer() {
        Object ref = this.buildManufacturer_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.buildManufacturer_ = s;
        return s;
    }

    @Override
    public ByteString getBuildManufacturerBytes() {
        Object ref = this.buildManufacturer_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.buildManufacturer_ = b;
        return b;
    }

    @Override
    public boolean hasMobileCarrier() {
        return (this.bitField0_ & 64) == 64;
    }

    /**
     * Uses the same lazy decode scheme as getAppVersion, caching in mobileCarrier_.
     */
    @Override
    public String getMobileCarrier() {
        Object ref = this.mobileCarrier_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
            return s;
        }
        this.mobileCarrier_ = s;
        return s;
    }

    @Override
    public ByteString getMobileCarrierBytes() {
        Object ref = this.mobileCarrier_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.mobileCarrier_ = b;
        return b;
    }

    /**
     * Skips initFields because Builder.buildPartial assigns every field immediately after
     * construction.
     */
    private EnvironmentProto$Environment(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedSerializedSize = -1;
    }

    /**
     * Used only for defaultInstance, which leaves fields null until the static block calls
     * initFields.
     */
    private EnvironmentProto$Environment(boolean noInit) {
        this.memoizedSerializedSize = -1;
    }

    static {
        // PARSER is assigned before defaultInstance is built; each parse creates a new message
        // through the stream constructor.
        PARSER = new AbstractParser<EnvironmentProto$Environment>() {
            @Override
            public EnvironmentProto$Environment parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new EnvironmentProto$Environment(input, extensionRegistry);
            }
        };
        defaultInstance = new EnvironmentProto$Environment(true);
        defaultInstance.initFields();
    }

    /**
     * Sets defaults without touching bitField0_, so none of these values counts as present or gets
     * written out.
     */
    private void initFields() {
        this.appVersion_ = "";
        this.appVariant_ = "";
        this.osType_ = EnvironmentProto$Environment$OS.UNKNOWN;
        this.osVersion_ = "";
        this.buildModel_ = "";
        this.buildManufacturer_ = "";
        this.mobileCarrier_ = "";
    }

    /**
     * The message has no required fields, so the first call stores 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effects: it caches the size and converts each set text field to its
        // cached ByteString, which the writes below then reuse.
        getSerializedSize();
        // Fields are written in field-number order, and only when their presence bit is set, even
        // if the value equals the default.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getAppVersionBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getAppVariantBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            // The enum is written by its number; for example, IOS is written as 2.
            output.writeEnum(3, this.osType_.getNumber());
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, getOsVersionBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeBytes(5, getBuildModelBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeBytes(6, getBuildManufacturerBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeBytes(7, getMobileCarrierBytes());
        }
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached size once computed; the message has no public setters, so the size
        // cannot change afterwards.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // Example: appVersion "1.2" takes 1 tag byte + 1 length byte + 3 = 5 bytes; adding
            // osType ANDROID (1 tag byte + 1 value byte) gives a total of 7.
            size = 0 + CodedOutputStream.computeBytesSize(1, getAppVersionBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getAppVariantBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeEnumSize(3, this.osType_.getNumber());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getOsVersionBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getBuildModelBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeBytesSize(6, getBuildManufacturerBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeBytesSize(7, getMobileCarrierBytes());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER; malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static EnvironmentProto$Environment parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EnvironmentProto$Environment parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EnvironmentProto$Environment parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EnvironmentProto$Environment parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EnvironmentProto$Environment parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static EnvironmentProto$Environment parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, so several messages can be read in turn
     * from one stream.
     */
    public static EnvironmentProto$Environment parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static EnvironmentProto$Environment parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static EnvironmentProto$Environment parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static EnvironmentProto$Environment parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the fields set on the prototype; the rest keep the Builder defaults.
     */
    public static Builder newBuilder(EnvironmentProto$Environment prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Field values and presence bits use the same layout as the message, so buildPartial copies
     * bitField0_ as it is.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<EnvironmentProto$Environment, Builder> {
        /**
         * Starts at 0, so a field never set on this Builder is absent from the built message and
         * is not written.
         */
        private int bitField0_;
        /**
         * Defaults match initFields, so an unset field reads the same in a built message as in a
         * parsed one.
         */
        private Object appVersion_ = "";
        private Object appVariant_ = "";
        private EnvironmentProto$Environment$OS osType_ = EnvironmentProto$Environment$OS.UNKNOWN;
        private Object osVersion_ = "";
        private Object buildModel_ = "";
        private Object buildManufacturer_ = "";
        private Object mobileCarrier_ = "";

        private Builder() {
        }

        private static Builder create() {
            return new Builder();
        }

        @Override
        public EnvironmentProto$Environment getDefaultInstanceForType() {
            return EnvironmentProto$Environment.getDefaultInstance();
        }

        @Override
        public EnvironmentProto$Environment build() {
            // Cannot throw here, because isInitialized always returns true for this message.
            EnvironmentProto$Environment result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public EnvironmentProto$Environment buildPartial() {
            // Shares references rather than copying; String, ByteString and enum values are
            // immutable, so later setter calls on this Builder do not alter messages already
            // built.
            EnvironmentProto$Environment result = new EnvironmentProto$Environment(this);
            result.appVersion_ = this.appVersion_;
            result.appVariant_ = this.appVariant_;
            result.osType_ = this.osType_;
            result.osVersion_ = this.osVersion_;
            result.buildModel_ = this.buildModel_;
            result.buildManufacturer_ = this.buildManufacturer_;
            result.mobileCarrier_ = this.mobileCarrier_;
            result.bitField0_ = this.bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(EnvironmentProto$Environment other) {
            if (other == EnvironmentProto$Environment.getDefaultInstance()) {
                return this;
            }
            // Only fields set in other are copied; they replace the values here.
            if (other.hasAppVersion()) {
                this.appVersion_ = other.appVersion_;
            }
            if (other.hasAppVariant()) {
                this.appVariant_ = other.appVariant_;
            }
            if (other.hasOsType()) {
                this.osType_ = other.osType_;
            }
            if (other.hasOsVersion()) {
                this.osVersion_ = other.osVersion_;
            }
            if (other.hasBuildModel()) {
                this.buildModel_ = other.buildModel_;
            }
            if (other.hasBuildManufacturer()) {
                this.buildManufacturer_ = other.buildManufacturer_;
            }
            if (other.hasMobileCarrier()) {
                this.mobileCarrier_ = other.mobileCarrier_;
            }
            // Bits already set here stay set even when other lacks that field, so merging never
            // clears a field.
            this.bitField0_ |= other.bitField0_;
            return this;
        }

        /**
         * There are no required fields to check.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            EnvironmentProto$Environment parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // What was read before the failure is still merged.
                parsedMessage = (EnvironmentProto$Environment) e.getUnfinishedMessage();
                // Rethrown after the finally block has merged the partial result, so the Builder
                // keeps what was read.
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
        public Builder setAppVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.appVersion_ = value;
            return this;
        }

        public Builder setAppVariant(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 2;
            this.appVariant_ = value;
            return this;
        }

        /**
         * UNKNOWN is accepted and marked present, so it is written out as 0.
         */
        public Builder setOsType(EnvironmentProto$Environment$OS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.osType_ = value;
            return this;
        }

        public Builder setOsVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 8;
            this.osVersion_ = value;
            return this;
        }

        public Builder setBuildModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 16;
            this.buildModel_ = value;
            return this;
        }

        public Builder setBuildManufacturer(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 32;
            this.buildManufacturer_ = value;
            return this;
        }

        public Builder setMobileCarrier(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 64;
            this.mobileCarrier_ = value;
            return this;
        }
    }
}
