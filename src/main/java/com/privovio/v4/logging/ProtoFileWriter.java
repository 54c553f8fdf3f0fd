/*
 * Background task that serialises protocol buffer messages into a fixed directory, one file per
 * message, and returns the files written. Subclasses choose file names by overriding
 * buildFileName. writeMessages skips null messages and any whose write fails, so the result lists
 * only files that were fully written and may be shorter than the input. The directory is created
 * on first use if missing.
 */
package com.privovio.v4.logging;

import android.os.AsyncTask;

import com.google.protobuf.MessageLite;
import com.privovio.v4.utils.SyncedClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Async task for writing protocol buffers to one or more files.
 *
 * @param <MessageType> The type of messages this task will accept. Must be a
 *                      Protocol Buffer message.
 */
abstract class ProtoFileWriter<MessageType extends MessageLite> extends AsyncTask<MessageType, Void, List<File>> {

   private final File directory;

   public ProtoFileWriter(File directory) {
      this.directory = directory;
   }

   @SafeVarargs
   protected final List<File> writeMessages(MessageType... messages) {
      List<File> newFiles = new ArrayList<>();

      new StringBuilder().append("Received messages to write to ")
            .append(directory.getAbsolutePath()).append("; Message count: ").append(messages.length);

      for (MessageType message : messages) {
         if (message != null) {
            // The default name combines the class simple name, a random UUID and the current
            // millisecond, such as Log-<uuid>-<millis>.txt, so two messages in one call get
            // different files.
            String fileName = buildFileName(message);
            File outputFile = new File(directory, fileName);
            boolean didWrite = writeMessage(message, outputFile);
            if (didWrite) {
               new StringBuilder().append("Wrote message to output file ")
                     .append(outputFile.getAbsolutePath());
               newFiles.add(outputFile);
            } else {
               new StringBuilder().append("Unable to write message to output file ")
                     .append(outputFile.getAbsolutePath());
            }
         }
      }

      return newFiles;
   }

   @Override
   protected List<File> doInBackground(MessageType... messages) {
      return writeMessages(messages);
   }

   protected String buildFileName(MessageType message) {
      String messageName = message.getClass().getSimpleName();
      String suffix = String.valueOf(UUID.randomUUID());
      String timestamp = String.valueOf(SyncedClock.getCurrentTimeMillis());
      return String.format("%s-%s-%s.txt", messageName, suffix, timestamp);
   }

   private boolean writeMessage(MessageType message, File out) {
      OutputStream stream = null;
      try {
         // The parent is created on demand; if mkdirs returns false the message counts as
         // unwritten.
         if (!out.getParentFile().exists()) {
            new StringBuilder().append("Parent directory ").append(out.getParent())
                  .append(" does not exist. Attempting to create.");
            boolean didCreate = out.getParentFile().mkdirs();
            if (!didCreate) {
               return false;
            }
         }

         // Opening the stream truncates any existing file of the same name.
         stream = new FileOutputStream(out);
         // writeTo writes the binary wire encoding with no length prefix, so each file holds
         // exactly one message.
         message.writeTo(stream);
         return true;

      } catch (IOException ignored) {
         return false;

      } finally {
         // The stream is closed on every path, and a failing close does not change the result
         // already chosen.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }
      }
   }
}
