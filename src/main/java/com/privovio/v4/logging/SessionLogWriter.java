/*
 * ProtoFileWriter for session logs that names each file by the message's session id and the
 * current millisecond, such as WeaveSessionLog-<session id>-<millis>.txt, so logs from one session
 * share a prefix.
 */
package com.privovio.v4.logging;

import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;
import com.privovio.v4.utils.SyncedClock;

import java.io.File;

/**
 * Async task for writing WeavePairingSessionLog messages to files.
 */
public final class SessionLogWriter extends ProtoFileWriter<WeavePairingSessionLogProto$WeavePairingSessionLog> {

   public SessionLogWriter(File directory) {
      super(directory);
   }

   @Override
   protected String buildFileName(WeavePairingSessionLogProto$WeavePairingSessionLog message) {
      // With no random part, names differ only while the session id or the millisecond differs;
      // otherwise the later write truncates the earlier file.
      return String.format("WeaveSessionLog-%s-%d.txt", message.getSessionId(), SyncedClock.getCurrentTimeMillis());
   }

}
