/*
 * Holds a device identification record of eight optional fields, three numbers and five UTF-8
 * texts, and converts it to and from the protocol buffer wire format. Parsing goes through PARSER
 * into the private stream constructor, which fills fields and sets one bit of bitField0_ for each
 * field it finds. getSerializedSize and writeTo emit only the fields whose bit is set. Text fields
 * live in Object slots that switch between ByteString and String as the two kinds of getter are
 * called. Instances come only from parsing or from Builder, whose buildPartial copies its gathered
 * values and presence bits into a new message.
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

public final class IdentificationProfileProto$IdentificationProfile extends GeneratedMessageLite
        implements IdentificationProfileProto$IdentificationProfileOrBuilder {
    /**
     * Each field number is combined with its wire type into the tag the parsing switch matches, as
     * (number << 3) | type; field 1 with the length-delimited type 2 gives 8 + 2 = 10.
     */
    public static final int DEVICE_ID_FIELD_NUMBER = 1;

    /**
     * Field 2 is a varint, wire type 0, so its tag is 2 << 3 = 16.
     */
    public static final int NODE_IDENTIFIER_FIELD_NUMBER = 2;

    /**
     * The constants are listed by name, not by number; the wire order in writeTo follows the
     * numbers 1 through 8.
     */
    public static final int PRODUCT_DESCRIPTION_FIELD_NUMBER = 7;

    public static final int PRODUCT_ID_FIELD_NUMBER = 6;

    public static final int REVISION_FIELD_NUMBER = 8;

    public static final int SERIAL_NUMBER_FIELD_NUMBER = 3;

    public static final int VENDOR_DESCRIPTION_FIELD_NUMBER = 5;

    public static final int VENDOR_ID_FIELD_NUMBER = 4;

    /**
     * Shared empty message returned by getDefaultInstance; Builder.mergeFrom compares against it
     * by identity to skip merging.
     */
    private static final IdentificationProfileProto$IdentificationProfile defaultInstance;

    /**
     * Every static parseFrom and parseDelimitedFrom method, and Builder.mergeFrom, reach the
     * stream constructor through this parser.
     */
    public static Parser<IdentificationProfileProto$IdentificationProfile> PARSER = new AbstractParser<IdentificationProfileProto$IdentificationProfile>() {
        @Override
        public IdentificationProfileProto$IdentificationProfile parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new IdentificationProfileProto$IdentificationProfile(input, extensionRegistry);
        }
    };

    private static final long serialVersionUID = 0L;

    static {
        // The noInit constructor leaves the text slots null, so initFields must run right after to
        // give the default instance empty strings and zeros.
        defaultInstance = new IdentificationProfileProto$IdentificationProfile(true);
        defaultInstance.initFields();
    }

    /**
     * Presence bits, one per field at 1 << (fieldNumber - 1): 1 deviceId, 2 nodeIdentifier, 4
     * serialNumber, 8 vendorId, 16 vendorDescription, 32 productId, 64 productDescription, 128
     * revision. A field whose bit is clear reads as its default and is not written.
     */
    int bitField0_;

    /**
     * Holds either a String or a ByteString; the text getters convert between the two and store
     * the result here.
     */
    Object deviceId_;

    /**
     * -1 means the check has not run yet; isInitialized sets it to 1.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means the size has not been computed yet; getSerializedSize caches its sum here.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Read as an unsigned 64-bit varint into a signed long, so values above Long.MAX_VALUE show as
     * negative.
     */
    long nodeIdentifier_;

    Object productDescription_;

    /**
     * Read as an unsigned 32-bit value into an int, so values above 2147483647 show as negative;
     * vendorId_ behaves the same way.
     */
    int productId_;

    Object revision_;

    Object serialNumber_;

    Object vendorDescription_;

    int vendorId_;

    /**
     * Used only by Builder.buildPartial, which assigns every field right after this call.
     */
    private IdentificationProfileProto$IdentificationProfile(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    /**
     * Skips initFields; it is used only for the default instance, whose static block calls
     * initFields afterwards.
     */
    private IdentificationProfileProto$IdentificationProfile(boolean noInit) {
    }

    public static IdentificationProfileProto$IdentificationProfile getDefaultInstance() {
        return defaultInstance;
    }

    // Reads fields until the end of input or until an unknown field cannot be handled.
    private IdentificationProfileProto$IdentificationProfile(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first, so fields absent from the input read as empty strings or zero.
        initFields();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which case 0 turns into the end of the
                // loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are handed to the base class; a false return stops
                        // parsing and keeps the fields read so far.
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // A field that appears twice keeps its last value, and its bit stays set.
                        // Text is stored as raw bytes and decoded only when a String getter asks
                        // for it.
                        bitField0_ |= 1;
                        deviceId_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 2;
                        nodeIdentifier_ = input.readUInt64();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 4;
                        serialNumber_ = input.readBytes();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 8;
                        vendorId_ = input.readUInt32();
                        break;
                    }
                    case 42: {
                        bitField0_ |= 16;
                        vendorDescription_ = input.readBytes();
                        break;
                    }
                    case 48: {
                        bitField0_ |= 32;
                        productId_ = input.readUInt32();
                        break;
                    }
                    case 58: {
                        bitField0_ |= 64;
                        productDescription_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        bitField0_ |= 128;
                        revision_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels on the exception, so Builder.mergeFrom can still
            // merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other read errors are rewrapped as InvalidProtocolBufferException with the same
            // partial message attached.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs after both success and failure, once reading has stopped.
            makeExtensionsImmutable();
        }
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow one another in a stream.
     */
    public static IdentificationProfileProto$IdentificationProfile parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static IdentificationProfileProto$IdentificationProfile parseDelimitedFrom(InputStream input,
                                                                                      ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    /**
     * Each parseFrom overload forwards to PARSER. Because isInitialized is always true, none of
     * them fails for missing fields, only for malformed input.
     */
    public static IdentificationProfileProto$IdentificationProfile parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(InputStream input,
                                                                             ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IdentificationProfileProto$IdentificationProfile parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(IdentificationProfileProto$IdentificationProfile prototype) {
        // The prototype is merged into an empty builder, so only its set fields and their presence
        // bits carry over.
        return newBuilder().mergeFrom(prototype);
    }

    public IdentificationProfileProto$IdentificationProfile getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public Parser<IdentificationProfileProto$IdentificationProfile> getParserForType() {
        return PARSER;
    }

    @Override
    public String getDeviceId() {
        // Decodes UTF-8 lazily. The decoded String replaces the stored ByteString only when
        // bs.isValidUtf8() is true; otherwise every call decodes again. The other string getters
        // follow the same pattern.
        Object ref = deviceId_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                deviceId_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getDeviceIdBytes() {
        Object ref = deviceId_;
        if ((ref instanceof String)) {
            // The encoded bytes replace the String, so later size and write calls reuse them; a
            // following getDeviceId call decodes them again.
            ByteString b =
                            ByteString.copyFromUtf8((String) ref);
            deviceId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public long getNodeIdentifier() {
        return nodeIdentifier_;
    }

    @Override
    public String getProductDescription() {
        Object ref = productDescription_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                productDescription_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getProductDescriptionBytes() {
        Object ref = productDescription_;
        if ((ref instanceof String)) {
            ByteString b =
                            ByteString.copyFromUtf8((String) ref);
            productDescription_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int getProductId() {
        return productId_;
    }

    @Override
    public String getRevision() {
        Object ref = revision_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                revision_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getRevisionBytes() {
        Object ref = revision_;
        if ((ref instanceof String)) {
            ByteString b =
                            ByteString.copyFromUtf8((String) ref);
            revision_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int getSerializedSize() {
        // The cache is never reset. The getters only swap a field between a String and a
        // ByteString of the same text, which leaves the encoded size unchanged.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 1) == 1)) {
            // Each text field costs its tag, a length prefix and the bytes: a deviceId of "ab"
            // gives 1 + 1 + 2 = 4.
            size += CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
        }
        if (((bitField0_ & 2) == 2)) {
            // Varints grow with the value: a nodeIdentifier of 300 takes 2 bytes plus a 1-byte
            // tag.
            size += CodedOutputStream.computeUInt64Size(2, nodeIdentifier_);
        }
        if (((bitField0_ & 4) == 4)) {
            size += CodedOutputStream.computeBytesSize(3, getSerialNumberBytes());
        }
        if (((bitField0_ & 8) == 8)) {
            size += CodedOutputStream.computeUInt32Size(4, vendorId_);
        }
        if (((bitField0_ & 16) == 16)) {
            size += CodedOutputStream.computeBytesSize(5, getVendorDescriptionBytes());
        }
        if (((bitField0_ & 32) == 32)) {
            size += CodedOutputStream.computeUInt32Size(6, productId_);
        }
        if (((bitField0_ & 64) == 64)) {
            size += CodedOutputStream.computeBytesSize(7, getProductDescriptionBytes());
        }
        if (((bitField0_ & 128) == 128)) {
            size += CodedOutputStream.computeBytesSize(8, getRevisionBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public String getSerialNumber() {
        Object ref = serialNumber_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                serialNumber_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getSerialNumberBytes() {
        Object ref = serialNumber_;
        if ((ref instanceof String)) {
            ByteString b =
                            ByteString.copyFromUtf8((String) ref);
            serialNumber_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getVendorDescription() {
        Object ref = vendorDescription_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                vendorDescription_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getVendorDescriptionBytes() {
        Object ref = vendorDescription_;
        if ((ref instanceof String)) {
            ByteString b =
                            ByteString.copyFromUtf8((String) ref);
            vendorDescription_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int getVendorId() {
        return vendorId_;
    }

    @Override
    public boolean hasDeviceId() {
        return ((bitField0_ & 1) == 1);
    }

    @Override
    public boolean hasNodeIdentifier() {
        return ((bitField0_ & 2) == 2);
    }

    @Override
    public boolean hasProductDescription() {
        return ((bitField0_ & 64) == 64);
    }

    @Override
    public boolean hasProductId() {
        return ((bitField0_ & 32) == 32);
    }

    @Override
    public boolean hasRevision() {
        return ((bitField0_ & 128) == 128);
    }

    @Override
    public boolean hasSerialNumber() {
        return ((bitField0_ & 4) == 4);
    }

    @Override
    public boolean hasVendorDescription() {
        return ((bitField0_ & 16) == 16);
    }

    @Override
    public boolean hasVendorId() {
        return ((bitField0_ & 8) == 8);
    }

    private void initFields() {
        deviceId_ = "";
        nodeIdentifier_ = 0L;
        serialNumber_ = "";
        vendorId_ = 0;
        vendorDescription_ = "";
        productId_ = 0;
        productDescription_ = "";
        revision_ = "";
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so the check always ends true; the byte only records that it has
        // run.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache before writing; the bytes getters called below also leave the text
        // fields stored as ByteString.
        getSerializedSize();
        // Fields go out in field-number order 1 through 8, each only if its presence bit is set,
        // matching getSerializedSize.
        if (((bitField0_ & 1) == 1)) {
            output.writeBytes(1, getDeviceIdBytes());
        }
        if (((bitField0_ & 2) == 2)) {
            output.writeUInt64(2, nodeIdentifier_);
        }
        if (((bitField0_ & 4) == 4)) {
            output.writeBytes(3, getSerialNumberBytes());
        }
        if (((bitField0_ & 8) == 8)) {
            output.writeUInt32(4, vendorId_);
        }
        if (((bitField0_ & 16) == 16)) {
            output.writeBytes(5, getVendorDescriptionBytes());
        }
        if (((bitField0_ & 32) == 32)) {
            output.writeUInt32(6, productId_);
        }
        if (((bitField0_ & 64) == 64)) {
            output.writeBytes(7, getProductDescriptionBytes());
        }
        if (((bitField0_ & 128) == 128)) {
            output.writeBytes(8, getRevisionBytes());
        }
    }

    /**
     * Presence bits use the same layout as the message, so buildPartial copies bitField0_ as it
     * is. Only the fields that the app sets have setters.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<IdentificationProfileProto$IdentificationProfile, Builder> {
        /**
         * Uses the same bit layout as the message's bitField0_; setters OR in their bit, and
         * nothing in the builder clears one.
         */
        private int bitField0_;
        /**
         * Text slots start as empty strings and may later hold a String from a setter or a
         * ByteString taken over by mergeFrom.
         */
        private Object deviceId_ = "";
        /**
         * nodeIdentifier_, vendorDescription_ and productDescription_ have no setter here and
         * change only through mergeFrom.
         */
        private long nodeIdentifier_;
        private Object serialNumber_ = "";
        private int vendorId_;
        private Object vendorDescription_ = "";
        private int productId_;
        private Object productDescription_ = "";
        private Object revision_ = "";

        private Builder() {
        }

        private static Builder create() {
            return new Builder();
        }

        @Override
        public IdentificationProfileProto$IdentificationProfile getDefaultInstanceForType() {
            return IdentificationProfileProto$IdentificationProfile.getDefaultInstance();
        }

        @Override
        public IdentificationProfileProto$IdentificationProfile build() {
            // isInitialized is always true, so this never throws and returns the same result as
            // buildPartial.
            IdentificationProfileProto$IdentificationProfile result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public IdentificationProfileProto$IdentificationProfile buildPartial() {
            // The message receives the builder's references directly; a later setter call rebinds
            // only the builder's slot, so the built message keeps its values.
            IdentificationProfileProto$IdentificationProfile result = new IdentificationProfileProto$IdentificationProfile(this);
            result.deviceId_ = deviceId_;
            result.nodeIdentifier_ = nodeIdentifier_;
            result.serialNumber_ = serialNumber_;
            result.vendorId_ = vendorId_;
            result.vendorDescription_ = vendorDescription_;
            result.productId_ = productId_;
            result.productDescription_ = productDescription_;
            result.revision_ = revision_;
            // Copied after the values; bits and values line up because the builder and the message
            // share one layout.
            result.bitField0_ = bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(IdentificationProfileProto$IdentificationProfile other) {
            // Merging the default instance would change nothing, since it has no bits set.
            if (other == IdentificationProfileProto$IdentificationProfile.getDefaultInstance()) {
                return this;
            }
            // Only fields set in other are copied; they replace the values here.
            if (other.hasDeviceId()) {
                deviceId_ = other.deviceId_;
            }
            if (other.hasNodeIdentifier()) {
                nodeIdentifier_ = other.nodeIdentifier_;
            }
            if (other.hasSerialNumber()) {
                serialNumber_ = other.serialNumber_;
            }
            if (other.hasVendorId()) {
                vendorId_ = other.vendorId_;
            }
            if (other.hasVendorDescription()) {
                vendorDescription_ = other.vendorDescription_;
            }
            if (other.hasProductId()) {
                productId_ = other.productId_;
            }
            if (other.hasProductDescription()) {
                productDescription_ = other.productDescription_;
            }
            if (other.hasRevision()) {
                revision_ = other.revision_;
            }
            // Bits are ORed, so a field set here stays set even if other lacks it; merging never
            // clears a field.
            bitField0_ |= other.bitField0_;
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            IdentificationProfileProto$IdentificationProfile parsedMessage = null;
            try {
                // Parses a whole message from the stream; the finally block then merges it over
                // this builder's values.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps the fields read before the error, so the finally block merges them before
                // the exception leaves.
                parsedMessage = (IdentificationProfileProto$IdentificationProfile) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder setDeviceId(String value) {
            // Null is refused up front, so the slot always holds a String or ByteString for the
            // getters and the size code.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            deviceId_ = value;
            return this;
        }

        public Builder setSerialNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 4;
            serialNumber_ = value;
            return this;
        }

        public Builder setVendorId(int value) {
            // There is no range check; any int is kept and written as an unsigned 32-bit varint,
            // so -1 takes 5 bytes on the wire.
            bitField0_ |= 8;
            vendorId_ = value;
            return this;
        }

        public Builder setProductId(int value) {
            bitField0_ |= 32;
            productId_ = value;
            return this;
        }

        public Builder setRevision(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 128;
            revision_ = value;
            return this;
        }
    }
}
