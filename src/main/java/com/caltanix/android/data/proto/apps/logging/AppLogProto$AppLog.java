/*
 * An immutable protobuf-lite message that carries one optional submessage, a
 * WeavePairingSessionLog, as field number 1. Every static parseFrom and parseDelimitedFrom
 * overload hands off to PARSER, and PARSER builds the message with the stream constructor, which
 * reads tags until the input ends. Bit 0x1 of bitField0_ records whether the field was present,
 * and getSerializedSize and writeTo emit the field only when that bit is set. Builder gathers and
 * merges values, and buildPartial copies them into a new message. The static initializer must
 * assign PARSER and then fill defaultInstance through initFields before either is used.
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
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;

import java.io.IOException;
import java.io.InputStream;

public final class AppLogProto$AppLog extends GeneratedMessageLite implements AppLogProto$AppLogOrBuilder {
    /**
     * On the wire this field's tag is (1 << 3) | 2 = 10, because a message field is
     * length-delimited (wire type 2), which is why the parser matches case 10.
     */
    public static final int WEAVE_PAIRING_SESSION_LOG_FIELD_NUMBER = 1;
    /**
     * Assigned once in the static block; the static parse methods and getParserForType all read
     * it.
     */
    public static Parser<AppLogProto$AppLog> PARSER;
    private static final AppLogProto$AppLog defaultInstance;
    private static final long serialVersionUID = 0L;
    /**
     * Presence bits: 0x1 means weavePairingSessionLog_ was read, merged or built in, not just
     * defaulted.
     */
    int bitField0_;
    /**
     * Starts as the submessage's default instance through initFields or the builder's default, so
     * the getter returns an empty log rather than null when the field is absent.
     */
    WeavePairingSessionLogProto$WeavePairingSessionLog weavePairingSessionLog_;
    /**
     * -1 means not yet computed and 1 means initialized; isInitialized fills it in on first use.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 means not yet computed; getSerializedSize caches the result here, which is valid because
     * the message never changes after construction.
     */
    private int memoizedSerializedSize;

    static {
        PARSER = new AbstractParser<AppLogProto$AppLog>() {
            @Override
            public AppLogProto$AppLog parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AppLogProto$AppLog(input, extensionRegistry);
            }
        };
        // The noInit constructor leaves the field null, so initFields must run on the next line
        // before the default instance is used.
        defaultInstance = new AppLogProto$AppLog(true);
        AppLogProto$AppLog.defaultInstance.initFields();
    }

    /**
     * Parses one message from the stream, reading tags until end of input (tag 0) or until
     * parseUnknownField returns false; mutable_bitField0_ serves only as the loop's done flag.
     */
    private AppLogProto$AppLog(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.initFields();
        int mutable_bitField0_ = 0;
        try {
            try {
                while (true) {
                    final boolean done = mutable_bitField0_ != 0;
                    if (done) {
                        break;
                    }
                    final int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at end of input, so this ends the message normally.
                        case 0: {
                            mutable_bitField0_ = 1;
                            continue;
                        }
                        default: {
                            // Unknown tags are skipped so that messages with newer fields still
                            // parse; a false result ends the loop.
                            if (this.parseUnknownField(input, extensionRegistry, tag)) {
                                continue;
                            }
                            mutable_bitField0_ = 1;
                            continue;
                        }
                        case 10: {
                            WeavePairingSessionLogProto$WeavePairingSessionLog.Builder subBuilder = null;
                            // If field 1 occurs more than once, the later copy is merged into the
                            // earlier one rather than replacing it.
                            if ((this.bitField0_ & 0x1) == 0x1) {
                                subBuilder = this.weavePairingSessionLog_.toBuilder();
                            }
                            this.weavePairingSessionLog_ = input.readMessage(WeavePairingSessionLogProto$WeavePairingSessionLog.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.weavePairingSessionLog_);
                                this.weavePairingSessionLog_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 0x1;
                            continue;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that Builder.mergeFrom can still merge
                // what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                // Other I/O errors are rewrapped so callers see only
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            }
        } finally {
            // Runs on both success and failure, so a partial message handed out through the
            // exception is also finished.
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Used only by Builder.buildPartial, which sets the field and presence bits right after this
     * call.
     */
    private AppLogProto$AppLog(final GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    /**
     * Used only for the default instance; skips initFields, which the static block then calls
     * itself.
     */
    private AppLogProto$AppLog(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public static AppLogProto$AppLog getDefaultInstance() {
        return AppLogProto$AppLog.defaultInstance;
    }

    /**
     * Reads a varint length prefix first, so several messages can be read one after another from
     * the same stream.
     */
    public static AppLogProto$AppLog parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseDelimitedFrom(input);
    }

    public static AppLogProto$AppLog parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static AppLogProto$AppLog parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(data);
    }

    public static AppLogProto$AppLog parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(data, extensionRegistry);
    }

    public static AppLogProto$AppLog parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(input);
    }

    public static AppLogProto$AppLog parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(input, extensionRegistry);
    }

    public static AppLogProto$AppLog parseFrom(final InputStream input) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(input);
    }

    public static AppLogProto$AppLog parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(input, extensionRegistry);
    }

    public static AppLogProto$AppLog parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(data);
    }

    public static AppLogProto$AppLog parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return AppLogProto$AppLog.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(final AppLogProto$AppLog prototype) {
        // Copies the prototype by merging it into a fresh builder; toBuilder relies on this.
        return newBuilder().mergeFrom(prototype);
    }

    private void initFields() {
        this.weavePairingSessionLog_ = WeavePairingSessionLogProto$WeavePairingSessionLog.getDefaultInstance();
    }

    @Override
    public AppLogProto$AppLog getDefaultInstanceForType() {
        return AppLogProto$AppLog.defaultInstance;
    }

    @Override
    public Parser<AppLogProto$AppLog> getParserForType() {
        return AppLogProto$AppLog.PARSER;
    }

    @Override
    public int getSerializedSize() {
        // Example: a set log whose own encoding is 5 bytes costs 1 tag byte + 1 length byte + 5 =
        // 7; with the field absent the size is 0.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // An absent field contributes nothing, so the default message encodes to zero bytes.
        if ((this.bitField0_ & 0x1) == 0x1) {
            size += CodedOutputStream.computeMessageSize(1, this.weavePairingSessionLog_);
        }
        return this.memoizedSerializedSize = size;
    }

    @Override
    public WeavePairingSessionLogProto$WeavePairingSessionLog getWeavePairingSessionLog() {
        return this.weavePairingSessionLog_;
    }

    @Override
    public boolean hasWeavePairingSessionLog() {
        return (this.bitField0_ & 0x1) == 0x1;
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields, so the first call stores 1 and every call returns true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == -1) {
            return (this.memoizedIsInitialized = 1) == 1;
        }
        return isInitialized == 1;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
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
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Computes and caches the size up front; writeMessage then writes the submessage's length
        // prefix before its bytes.
        this.getSerializedSize();
        // Mirrors getSerializedSize, and the two must stay in step or the written length would not
        // match the bytes.
        if ((this.bitField0_ & 0x1) == 0x1) {
            output.writeMessage(1, this.weavePairingSessionLog_);
        }
    }

    /**
     * Builds an AppLog. Needed by newBuilder, toBuilder and the runtime's MessageLite.Builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AppLogProto$AppLog, Builder> {
        /**
         * Same meaning as the message's bit 0x1; buildPartial copies it across as is.
         */
        private int bitField0_;
        private WeavePairingSessionLogProto$WeavePairingSessionLog weavePairingSessionLog_ =
                WeavePairingSessionLogProto$WeavePairingSessionLog.getDefaultInstance();

        private Builder() {
        }

        private static Builder create() {
            return new Builder();
        }

        @Override
        public AppLogProto$AppLog getDefaultInstanceForType() {
            return AppLogProto$AppLog.getDefaultInstance();
        }

        @Override
        public AppLogProto$AppLog build() {
            // isInitialized on this message is always true, so build never throws here and behaves
            // like buildPartial.
            AppLogProto$AppLog result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public AppLogProto$AppLog buildPartial() {
            // The submessage reference is shared, not copied, because built messages are
            // immutable.
            AppLogProto$AppLog result = new AppLogProto$AppLog(this);
            result.weavePairingSessionLog_ = this.weavePairingSessionLog_;
            result.bitField0_ = this.bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(final AppLogProto$AppLog other) {
            // Merging the default instance adds nothing, so the reference check skips all the
            // work.
            if (other == AppLogProto$AppLog.getDefaultInstance()) {
                return this;
            }
            if (other.hasWeavePairingSessionLog()) {
                // A log already set here is merged with the other one rather than replaced.
                if ((this.bitField0_ & 0x1) == 0x1) {
                    this.weavePairingSessionLog_ = this.weavePairingSessionLog_.toBuilder()
                            .mergeFrom(other.getWeavePairingSessionLog()).buildPartial();
                } else {
                    // Nothing is set yet, so the other log is taken as is, by reference.
                    this.weavePairingSessionLog_ = other.getWeavePairingSessionLog();
                }
                this.bitField0_ |= 0x1;
            }
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            // Stays null if the parse throws without a partial message, and then nothing is
            // merged.
            AppLogProto$AppLog parsedMessage = null;
            try {
                parsedMessage = AppLogProto$AppLog.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // What was read before the failure is still merged.
                parsedMessage = (AppLogProto$AppLog) e.getUnfinishedMessage();
                // Rethrown after the finally block below has merged the partial message, so the
                // builder holds what was parsed up to the failure.
                throw e;
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }
}
