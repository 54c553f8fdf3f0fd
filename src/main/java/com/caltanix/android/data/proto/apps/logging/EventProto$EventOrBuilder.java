/*
 * Declares the read side of an event: presence checks, the timestamp, the message as a String or
 * as raw bytes, and indexed access to the key/value pair list.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface EventProto$EventOrBuilder
extends MessageLiteOrBuilder {
	public boolean hasTimestampMillis();

	public long getTimestampMillis();

	public boolean hasLogMessage();

	public String getLogMessage();

	public ByteString getLogMessageBytes();

	public List<PairProto$Pair> getAdditionalDataList();

	public PairProto$Pair getAdditionalData(int index);

	public int getAdditionalDataCount();
}
