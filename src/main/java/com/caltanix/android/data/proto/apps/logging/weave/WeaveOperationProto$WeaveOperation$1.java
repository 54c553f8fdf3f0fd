/*
 * Maps a wire number to its WeaveOperation constant by delegating to valueOf, which returns null
 * for any number outside zero to twenty-seven.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.Internal;

/**
 * Looks up {@link WeaveOperationProto$WeaveOperation} values by their number.
 */
final class WeaveOperationProto$WeaveOperation$1 implements Internal.EnumLiteMap<WeaveOperationProto$WeaveOperation> {
	@Override
    public WeaveOperationProto$WeaveOperation findValueByNumber(int number) {
      return WeaveOperationProto$WeaveOperation.valueOf(number);
    }
}
