/*
 * Declares read access to a pair's key and value, each with a presence check, a String form and a
 * raw-bytes form.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PairProto$PairOrBuilder
extends MessageLiteOrBuilder {
	public boolean hasKey();

	public String getKey();

	public ByteString getKeyBytes();

	public boolean hasValue();

	public String getValue();

	public ByteString getValueBytes();
}
