/*
 * Holds one logged event as an immutable protobuf-lite message: a signed 64-bit timestamp, an
 * optional text message and a list of key/value pairs, converted to and from the protobuf wire
 * format. Bytes enter through the static parseFrom methods, which hand them to PARSER. PARSER runs
 * the streaming constructor, which fills the fields tag by tag and then freezes the pair list. New
 * messages come from the nested Builder, whose buildPartial passes its fields to a message;
 * toBuilder and newBuilder(event) go the other way by merging. The serialized size is computed
 * once and cached, and the cache is never reset, so it stays right only while the fields keep
 * their values.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventProto$Event extends GeneratedMessageLite implements EventProto$EventOrBuilder {
	/**
	 * Shared empty message set up in the static block; Builder.mergeFrom skips it by identity, and
	 * getDefaultInstanceForType returns it.
	 */
	private static final EventProto$Event defaultInstance;
	/**
	 * Assigned once in the static block below; every parseFrom overload and Builder's stream merge
	 * go through it.
	 */
	public static Parser<EventProto$Event> PARSER;
	private static final long serialVersionUID = 0L;
	public static final int TIMESTAMP_MILLIS_FIELD_NUMBER = 1;
	/**
	 * Read and written with zigzag encoding through readSInt64 and writeSInt64, so small negative
	 * values stay short on the wire; for example -1 goes out as the one-byte varint 1.
	 */
	long timestampMillis_;
	public static final int LOG_MESSAGE_FIELD_NUMBER = 2;
	/**
	 * Holds either a String or a ByteString; getLogMessage and getLogMessageBytes swap it for the
	 * form they last produced.
	 */
	Object logMessage_;
	public static final int ADDITIONAL_DATA_FIELD_NUMBER = 3;
	/**
	 * The shared empty list by default; after a parse or a build it is unmodifiable, so any change
	 * has to go through a Builder.
	 */
	List<PairProto$Pair> additionalData_;
	/**
	 * Bit 1 means timestampMillis_ was present and bit 2 means logMessage_ was; only these bits
	 * decide what writeTo emits, so a field holding its default value is still written if its bit
	 * is on.
	 */
	int bitField0_;
	/**
	 * -1 means not yet computed; isInitialized stores 1 on its first call.
	 */
	private byte memoizedIsInitialized;
	/**
	 * -1 means not yet computed; getSerializedSize stores its result here and never clears it.
	 */
	private int memoizedSerializedSize;

	private EventProto$Event(GeneratedMessageLite.Builder builder) {
		super(builder);
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
	}

	/**
	 * Used only for the default instance; the flag is ignored, and the static block calls
	 * initFields afterwards.
	 */
	private EventProto$Event(boolean unused) {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
	}

	public static EventProto$Event getDefaultInstance() {
		return defaultInstance;
	}

	public EventProto$Event getTypedDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * Reads tags until tag 0 (end of input) or a tag that parseUnknownField rejects. A tag is the
	 * field number shifted left three bits plus the wire type: 8 is field 1 as a varint, 18 is
	 * field 2 length-delimited, and 26 is field 3 length-delimited. If field 1 or 2 appears twice,
	 * the last value read wins; each field 3 entry is appended to the list.
	 */
	private EventProto$Event(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.initFields();
		boolean done = false;
		// bit 4 marks additionalData_ as a fresh mutable list owned by this parse
		int mutableBitField0 = 0;
		try {
			do {
				if (done) break;
				int tag = input.readTag();
				switch (tag) {
					default: {
						// Unknown fields are skipped; parseUnknownField returns false for an
						// end-group tag, and that ends this message.
						if (this.parseUnknownField(input, extensionRegistry, tag)) continue;
						done = true;
						continue;
					}
					case 0: {
						done = true;
						continue;
					}
					case 8: {
						this.bitField0_ |= 1;
						// readSInt64 undoes zigzag encoding, so a wire value of 3 yields -2.
						this.timestampMillis_ = input.readSInt64();
						continue;
					}
					case 18: {
						this.bitField0_ |= 2;
						// Kept as raw bytes; getLogMessage decodes them as UTF-8 the first time it
						// is called.
						this.logMessage_ = input.readBytes();
						continue;
					}
					// Case 26 has no body and falls out of the switch into the list append below;
					// every other case ends with continue, so only this case gets there.
					case 26: 
				}
				// The first entry replaces the shared empty list with a new ArrayList, and later
				// entries reuse it.
				if ((mutableBitField0 & 4) != 4) {
					this.additionalData_ = new ArrayList<PairProto$Pair>();
					mutableBitField0 |= 4;
				}
				this.additionalData_.add(input.readMessage(PairProto$Pair.PARSER, extensionRegistry));
			} while (true);
		}
		catch (InvalidProtocolBufferException e) {
			// The partly filled message travels with the exception, so Builder.mergeFrom can still
			// merge what was read.
			throw e.setUnfinishedMessage(this);
		}
		catch (IOException e) {
			// Other I/O failures are wrapped, so callers only ever see
			// InvalidProtocolBufferException.
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		}
		finally {
			// Runs on success and on failure alike, so even a partial message exposes only a
			// read-only list.
			if ((mutableBitField0 & 4) == 4) {
				this.additionalData_ = Collections.unmodifiableList(this.additionalData_);
			}
			this.makeExtensionsImmutable();
		}
	}

	@Override
	public Parser<EventProto$Event> getParserForType() {
		return PARSER;
	}

	@Override
	public boolean hasTimestampMillis() {
		return (1 & this.bitField0_) == 1;
	}

	@Override
	public long getTimestampMillis() {
		return this.timestampMillis_;
	}

	@Override
	public boolean hasLogMessage() {
		return (2 & this.bitField0_) == 2;
	}

	/**
	 * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
	 * Invalid bytes are therefore decoded again on every call, and the original bytes stay
	 * available to getLogMessageBytes.
	 */
	@Override
	public String getLogMessage() {
		Object ref = this.logMessage_;
		if (ref instanceof String) {
			return (String) ref;
		}
		ByteString bytes = (ByteString) ref;
		String string = bytes.toStringUtf8();
		if (bytes.isValidUtf8()) {
			this.logMessage_ = string;
		}
		return string;
	}

	@Override
	public ByteString getLogMessageBytes() {
		Object ref = this.logMessage_;
		if (ref instanceof String) {
			ByteString bytes = ByteString.copyFromUtf8((String) ref);
			this.logMessage_ = bytes;
			return bytes;
		}
		return (ByteString) ref;
	}

	/**
	 * Returns the stored list itself rather than a copy; after a parse or a build that list is
	 * unmodifiable.
	 */
	@Override
	public List<PairProto$Pair> getAdditionalDataList() {
		return this.additionalData_;
	}

	public List<? extends PairProto$PairOrBuilder> getAdditionalDataOrBuilderList() {
		return this.additionalData_;
	}

	@Override
	public int getAdditionalDataCount() {
		return this.additionalData_.size();
	}

	@Override
	public PairProto$Pair getAdditionalData(int n) {
		return this.additionalData_.get(n);
	}

	public PairProto$PairOrBuilder getAdditionalDataOrBuilder(int n) {
		return this.additionalData_.get(n);
	}

	/**
	 * Called before parsing and for the default instance. The empty list is shared, so code that
	 * adds to it must first replace it, as the parse loop and the builder do.
	 */
	private void initFields() {
		this.timestampMillis_ = 0L;
		this.logMessage_ = "";
		this.additionalData_ = Collections.emptyList();
	}

	@Override
	public final boolean isInitialized() {
		boolean result = true;
		byte memoized = this.memoizedIsInitialized;
		if (memoized != -1) {
			if (memoized != 1) {
				result = false;
			}
		} else {
			this.memoizedIsInitialized = 1;
		}
		return result;
	}

	@Override
	public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
		// Fills the size caches of this message and its pairs before any writing, so writeMessage
		// reuses them for the length prefixes.
		this.getSerializedSize();
		// Fields go out in number order 1, 2, 3; each singular field is written only when its
		// presence bit is set, and pairs are written in list order.
		if ((1 & this.bitField0_) == 1) {
			codedOutputStream.writeSInt64(1, this.timestampMillis_);
		}
		if ((2 & this.bitField0_) == 2) {
			codedOutputStream.writeBytes(2, this.getLogMessageBytes());
		}
		int i = 0;
		while (true) {
			if (i >= this.additionalData_.size()) {
				return;
			}
			codedOutputStream.writeMessage(3, this.additionalData_.get(i));
			++i;
		}
	}

	@Override
	public int getSerializedSize() {
		// Example: a message with only timestamp 5 costs 1 tag byte plus 1 varint byte for the
		// zigzag value 10, so 2 bytes. The result is cached, and later calls return it at once.
		int size = this.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		if ((1 & this.bitField0_) == 1) {
			size = 0 + CodedOutputStream.computeSInt64Size(1, this.timestampMillis_);
		}
		if ((2 & this.bitField0_) == 2) {
			size += CodedOutputStream.computeBytesSize(2, this.getLogMessageBytes());
		}
		for (int i = 0; i < this.additionalData_.size(); i++) {
			// Each pair costs its tag, a length prefix and the pair's own serialized size.
			size += CodedOutputStream.computeMessageSize(3, this.additionalData_.get(i));
		}
		this.memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	/**
	 * Every parseFrom overload delegates to PARSER, which throws InvalidProtocolBufferException on
	 * malformed input.
	 */
	public static EventProto$Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static EventProto$Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static EventProto$Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static EventProto$Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static EventProto$Event parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(inputStream);
	}

	public static EventProto$Event parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(inputStream, extensionRegistry);
	}

	/**
	 * Reads a varint length prefix first and then exactly that many bytes as one event, so several
	 * events can follow one another in one stream.
	 */
	public static EventProto$Event parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
		return PARSER.parseDelimitedFrom(inputStream);
	}

	public static EventProto$Event parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseDelimitedFrom(inputStream, extensionRegistry);
	}

	public static EventProto$Event parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(input);
	}

	public static EventProto$Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return Builder.create();
	}

	@Override
	public Builder newBuilderForType() {
		return EventProto$Event.newBuilder();
	}

	/**
	 * Copies the present fields and all pairs of event into a fresh builder.
	 */
	public static Builder newBuilder(EventProto$Event event) {
		return EventProto$Event.newBuilder().mergeFrom(event);
	}

	@Override
	public Builder toBuilder() {
		return EventProto$Event.newBuilder(this);
	}

	static {
		// Setup order: PARSER is created first, then the default instance, whose fields initFields
		// fills after construction.
		PARSER = new AbstractParser<EventProto$Event>() {
			@Override
			public EventProto$Event parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new EventProto$Event(input, extensionRegistry);
			}
		};
		defaultInstance = new EventProto$Event(true);
		defaultInstance.initFields();
	}

	public MessageLite getDefaultInstanceForType() {
		return this.getTypedDefaultInstance();
	}

	/**
	 * Bits 1 and 2 mark the two singular fields as in the message; bit 4 marks additionalData_ as
	 * this builder's own mutable list.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<EventProto$Event, Builder> {
		private int bitField0_;
		private long timestampMillis_;
		private Object logMessage_ = "";
		private List<PairProto$Pair> additionalData_ = Collections.emptyList();

		private Builder() {
		}

		private static Builder create() {
			return new Builder();
		}

		@Override
		public EventProto$Event getDefaultInstanceForType() {
			return EventProto$Event.getDefaultInstance();
		}

		@Override
		public EventProto$Event build() {
			// isInitialized always returns true, so build returns the same message as
			// buildPartial.
			EventProto$Event result = this.buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public EventProto$Event buildPartial() {
			EventProto$Event result = new EventProto$Event(this);
			// Values are copied even when their presence bits are off; only the bits decide what
			// gets serialized.
			result.timestampMillis_ = this.timestampMillis_;
			result.logMessage_ = this.logMessage_;
			// The list is frozen and shared with the message; a later add copies it first.
			if ((this.bitField0_ & 4) == 4) {
				this.additionalData_ = Collections.unmodifiableList(this.additionalData_);
				this.bitField0_ &= ~4;
			}
			result.additionalData_ = this.additionalData_;
			// The & 3 drops bit 4, which has meaning only inside the builder.
			result.bitField0_ = this.bitField0_ & 3;
			return result;
		}

		@Override
		public Builder mergeFrom(EventProto$Event other) {
			// The shared default instance is skipped by identity; any other message is merged
			// field by field.
			if (other == EventProto$Event.getDefaultInstance()) {
				return this;
			}
			// A present singular field in other overwrites this builder's value; an absent one
			// leaves it as it is.
			if (other.hasTimestampMillis()) {
				this.bitField0_ |= 1;
				this.timestampMillis_ = other.timestampMillis_;
			}
			if (other.hasLogMessage()) {
				this.bitField0_ |= 2;
				this.logMessage_ = other.logMessage_;
			}
			// Entries of other are appended after the ones already here.
			if (!other.additionalData_.isEmpty()) {
				this.ensureAdditionalDataIsMutable();
				this.additionalData_.addAll(other.additionalData_);
			}
			return this;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			EventProto$Event parsedMessage = null;
			try {
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			}
			catch (InvalidProtocolBufferException e) {
				parsedMessage = (EventProto$Event) e.getUnfinishedMessage();
				throw e;
			}
			finally {
				if (parsedMessage != null) {
					this.mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public Builder setTimestampMillis(long value) {
			this.bitField0_ |= 1;
			this.timestampMillis_ = value;
			return this;
		}

		/**
		 * Stores the String as it is; it is encoded to bytes only when a built message is
		 * serialized.
		 */
		public Builder setLogMessage(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 2;
			this.logMessage_ = value;
			return this;
		}

		/**
		 * Copies the current list into a new ArrayList unless bit 4 says this builder already owns
		 * one. A list shared with a built message, or the shared empty list, is therefore never
		 * added to.
		 */
		private void ensureAdditionalDataIsMutable() {
			if ((this.bitField0_ & 4) != 4) {
				this.additionalData_ = new ArrayList<PairProto$Pair>(this.additionalData_);
				this.bitField0_ |= 4;
			}
		}

		public Builder addAdditionalData(PairProto$Pair value) {
			// A null entry is rejected before the list is touched.
			if (value == null) {
				throw new NullPointerException();
			}
			this.ensureAdditionalDataIsMutable();
			this.additionalData_.add(value);
			return this;
		}
	}
}
