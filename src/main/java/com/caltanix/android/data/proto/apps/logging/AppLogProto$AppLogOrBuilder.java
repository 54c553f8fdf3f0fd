/*
 * Declares the read accessors AppLogProto$AppLog implements: the WeavePairingSessionLog submessage
 * and whether it is set.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.MessageLiteOrBuilder;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;

public interface AppLogProto$AppLogOrBuilder extends MessageLiteOrBuilder {
    WeavePairingSessionLogProto$WeavePairingSessionLog getWeavePairingSessionLog();

    boolean hasWeavePairingSessionLog();
}
