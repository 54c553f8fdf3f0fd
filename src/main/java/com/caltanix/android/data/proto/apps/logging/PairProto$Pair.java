/*
 * Holds one key/value pair of strings as an immutable protobuf-lite message and converts it to and
 * from the protobuf wire format. The static parseFrom methods go through PARSER, which runs the
 * streaming constructor to fill key_ and value_ tag by tag. The nested Builder collects values
 * through setKey and setValue and copies them into a message in buildPartial; toBuilder and
 * newBuilder(pair) merge a message back into a fresh builder. Each field is stored as a String or
 * a ByteString and its getters convert and cache it, while the serialized size is computed once
 * and cached.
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

public final class PairProto$Pair extends GeneratedMessageLite implements PairProto$PairOrBuilder {
	/**
	 * Shared empty pair; Builder.mergeFrom returns at once when given it.
	 */
	private static final PairProto$Pair defaultInstance;
	public static Parser<PairProto$Pair> PARSER;
	private static final long serialVersionUID = 0L;
	public static final int KEY_FIELD_NUMBER = 1;
	/**
	 * Either a String or a ByteString; getKey and getKeyBytes replace it with the form they
	 * produce, and value_ works the same way.
	 */
	Object key_;
	public static final int VALUE_FIELD_NUMBER = 2;
	Object value_;
	/**
	 * Bit 1 marks key_ as present and bit 2 marks value_; writeTo and getSerializedSize emit a
	 * field only when its bit is on.
	 */
	int bitField0_;
	private byte memoizedIsInitialized;
	/**
	 * -1 until getSerializedSize first runs, and never reset afterwards.
	 */
	private int memoizedSerializedSize;

	private PairProto$Pair(GeneratedMessageLite.Builder builder) {
		super(builder);
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
	}

	private PairProto$Pair(boolean unused) {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
	}

	public static PairProto$Pair getDefaultInstance() {
		return defaultInstance;
	}

	public PairProto$Pair getTypedDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * Loops over tags until tag 0 or an end-group tag. Tag 10 is field 1 (1 << 3 | 2,
	 * length-delimited) and tag 18 is field 2 (2 << 3 | 2). A field seen twice keeps the last
	 * value, and unknown fields are skipped.
	 */
	private PairProto$Pair(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.initFields();
		boolean done = false;
		try {
			do {
				if (done) break;
				int tag = input.readTag();
				switch (tag) {
					default: {
						if (this.parseUnknownField(input, extensionRegistry, tag)) continue;
						done = true;
						continue;
					}
					case 0: {
						done = true;
						continue;
					}
					case 10: {
						this.bitField0_ |= 1;
						this.key_ = input.readBytes();
						continue;
					}
					// Case 18 has no body and falls out of the switch into the value read below;
					// every other case ends with continue, so only this case gets there.
					case 18: 
				}
				this.bitField0_ |= 2;
				this.value_ = input.readBytes();
			} while (true);
		}
		catch (InvalidProtocolBufferException e) {
			// Attaches the partly read pair, so a builder can merge what arrived before the
			// failure.
			throw e.setUnfinishedMessage(this);
		}
		catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		}
		finally {
			this.makeExtensionsImmutable();
		}
	}

	@Override
	public Parser<PairProto$Pair> getParserForType() {
		return PARSER;
	}

	@Override
	public boolean hasKey() {
		return (1 & this.bitField0_) == 1;
	}

	@Override
	public String getKey() {
		Object ref = this.key_;
		if (ref instanceof String) {
			return (String) ref;
		}
		ByteString bytes = (ByteString) ref;
		String string = bytes.toStringUtf8();
		if (bytes.isValidUtf8()) {
			this.key_ = string;
		}
		return string;
	}

	@Override
	public ByteString getKeyBytes() {
		Object ref = this.key_;
		if (ref instanceof String) {
			ByteString bytes = ByteString.copyFromUtf8((String) ref);
			this.key_ = bytes;
			return bytes;
		}
		return (ByteString) ref;
	}

	@Override
	public boolean hasValue() {
		return (2 & this.bitField0_) == 2;
	}

	@Override
	public String getValue() {
		Object ref = this.value_;
		if (ref instanceof String) {
			return (String) ref;
		}
		ByteString bytes = (ByteString) ref;
		String string = bytes.toStringUtf8();
		if (bytes.isValidUtf8()) {
			this.value_ = string;
		}
		return string;
	}

	@Override
	public ByteString getValueBytes() {
		Object ref = this.value_;
		if (ref instanceof String) {
			ByteString bytes = ByteString.copyFromUtf8((String) ref);
			this.value_ = bytes;
			return bytes;
		}
		return (ByteString) ref;
	}

	private void initFields() {
		// Both fields default to the empty string, which getKey and getValue return when nothing
		// was read.
		this.key_ = "";
		this.value_ = "";
	}

	@Override
	public final boolean isInitialized() {
		byte memoized = this.memoizedIsInitialized;
		if (memoized != -1) {
			boolean result = memoized == 1;
			return result;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
		// Fills the size cache before writing; the fields then follow in number order.
		this.getSerializedSize();
		if ((1 & this.bitField0_) == 1) {
			codedOutputStream.writeBytes(1, this.getKeyBytes());
		}
		if ((2 & this.bitField0_) == 2) {
			codedOutputStream.writeBytes(2, this.getValueBytes());
		}
	}

	@Override
	public int getSerializedSize() {
		int n = this.memoizedSerializedSize;
		if (n != -1) {
			return n;
		}
		n = 0;
		if ((1 & this.bitField0_) == 1) {
			n = 0 + CodedOutputStream.computeBytesSize(1, this.getKeyBytes());
		}
		if ((2 & this.bitField0_) == 2) {
			n += CodedOutputStream.computeBytesSize(2, this.getValueBytes());
		}
		this.memoizedSerializedSize = n;
		return n;
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	public static PairProto$Pair parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static PairProto$Pair parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static PairProto$Pair parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static PairProto$Pair parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static PairProto$Pair parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(inputStream);
	}

	public static PairProto$Pair parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(inputStream, extensionRegistry);
	}

	/**
	 * Reads a varint length prefix and then one pair of exactly that length.
	 */
	public static PairProto$Pair parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
		return PARSER.parseDelimitedFrom(inputStream);
	}

	public static PairProto$Pair parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseDelimitedFrom(inputStream, extensionRegistry);
	}

	public static PairProto$Pair parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(input);
	}

	public static PairProto$Pair parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return Builder.create();
	}

	@Override
	public Builder newBuilderForType() {
		return PairProto$Pair.newBuilder();
	}

	public static Builder newBuilder(PairProto$Pair pair) {
		return PairProto$Pair.newBuilder().mergeFrom(pair);
	}

	@Override
	public Builder toBuilder() {
		return PairProto$Pair.newBuilder(this);
	}

	static {
		// PARSER is assigned before the default instance is made, and both are in place once the
		// class is loaded.
		PARSER = new AbstractParser<PairProto$Pair>() {
			@Override
			public PairProto$Pair parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PairProto$Pair(input, extensionRegistry);
			}
		};
		defaultInstance = new PairProto$Pair(true);
		defaultInstance.initFields();
	}

	public MessageLite getDefaultInstanceForType() {
		return this.getTypedDefaultInstance();
	}

	/**
	 * Collects the key and the value with presence bits 1 and 2; both fields start as empty
	 * strings.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<PairProto$Pair, Builder> {
		private int bitField0_;
		private Object key_ = "";
		private Object value_ = "";

		private Builder() {
		}

		private static Builder create() {
			return new Builder();
		}

		@Override
		public PairProto$Pair getDefaultInstanceForType() {
			return PairProto$Pair.getDefaultInstance();
		}

		@Override
		public PairProto$Pair build() {
			PairProto$Pair result = this.buildPartial();
			// isInitialized always returns true, so build gives the same result as buildPartial.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public PairProto$Pair buildPartial() {
			PairProto$Pair result = new PairProto$Pair(this);
			result.key_ = this.key_;
			result.value_ = this.value_;
			// The builder has no private bits, so all of bitField0_ carries over; later setKey or
			// setValue calls do not reach a pair that was already built.
			result.bitField0_ = this.bitField0_;
			return result;
		}

		@Override
		public Builder mergeFrom(PairProto$Pair other) {
			// The shared default instance is skipped by identity.
			if (other == PairProto$Pair.getDefaultInstance()) {
				return this;
			}
			// Present fields in other overwrite this builder's values; absent ones leave them
			// alone.
			if (other.hasKey()) {
				this.key_ = other.key_;
			}
			if (other.hasValue()) {
				this.value_ = other.value_;
			}
			// ORing the bits only ever adds presence, so a field present here stays present even
			// when other lacks it.
			this.bitField0_ |= other.bitField0_;
			return this;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			PairProto$Pair parsedMessage = null;
			try {
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			}
			catch (InvalidProtocolBufferException e) {
				parsedMessage = (PairProto$Pair) e.getUnfinishedMessage();
				throw e;
			}
			finally {
				if (parsedMessage != null) {
					this.mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public Builder setKey(String value) {
			// A null value is rejected with NullPointerException before any state changes.
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 1;
			this.key_ = value;
			return this;
		}

		public Builder setValue(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 2;
			this.value_ = value;
			return this;
		}
	}
}
