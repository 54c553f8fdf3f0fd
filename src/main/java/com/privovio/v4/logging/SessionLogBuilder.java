/*
 * Accumulates one pairing session log in a single proto builder: clearSession and startSession,
 * then events, account, fabric and device details, then endSession and build. Every access to the
 * builder is under the instance lock, while sub-messages that need no shared state, such as events
 * and device profiles, are built before taking it. build throws if required fields are missing, so
 * isComplete lets callers check first, and toString shows a partial message either way.
 */
package com.privovio.v4.logging;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltanix.android.data.proto.apps.logging.EnvironmentProto$Environment;
import com.caltanix.android.data.proto.apps.logging.EnvironmentProto$Environment$OS;
import com.caltanix.android.data.proto.apps.logging.EventProto$Event;
import com.caltanix.android.data.proto.apps.logging.PairProto$Pair;
import com.caltanix.android.data.proto.apps.logging.weave.AccountInfoProto$AccountInfo;
import com.caltanix.android.data.proto.apps.logging.weave.FabricInfoProto$FabricInfo;
import com.caltanix.android.data.proto.apps.logging.weave.IdentificationProfileProto$IdentificationProfile;
import com.caltanix.android.data.proto.apps.logging.weave.SoftwareProfileProto$SoftwareProfile;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog$Status;
import com.privovio.v4.data.account.FabricInfo;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.utils.SyncedClock;

import java.util.Map;
import java.util.UUID;

import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

public final class SessionLogBuilder {


   /**
    * One mutable builder reused across sessions; startSession sets only the start time and id, so
    * earlier events stay unless clearSession runs first.
    */
   private final WeavePairingSessionLogProto$WeavePairingSessionLog.Builder builder =
         WeavePairingSessionLogProto$WeavePairingSessionLog.newBuilder();

   public synchronized void clearSession() {
      builder.clear();
   }

   public synchronized void setEnvironment(Context context) {
      builder.setEnvironment(buildEnvironment(context));
   }

   public synchronized void startSession() {
      builder.setSessionStartTimestampMillis(SyncedClock.getCurrentTimeMillis());
      // A new random id per start; SessionLogWriter puts it into the file name.
      builder.setSessionId(UUID.randomUUID().toString());
   }

   public synchronized void endSession(WeavePairingSessionLogProto$WeavePairingSessionLog$Status status) {
      new StringBuilder().append("Ending session with status ").append(status);
      builder.setSessionEndTimestampMillis(SyncedClock.getCurrentTimeMillis());
      builder.setSessionStatus(status);
   }

   public void logEvent(String logMessage, Map<String, String> additionalData) {
      // A null message becomes the empty string because proto setters reject null.
      if (logMessage == null) logMessage = "";
      EventProto$Event.Builder eventBuilder =
            EventProto$Event.newBuilder().setLogMessage(logMessage)
                  .setTimestampMillis(SyncedClock.getCurrentTimeMillis());

      // additionalData must be non-null; each entry becomes a Pair via String.valueOf, so a null
      // value is stored as the text "null".
      for (Map.Entry<String, String> pair : additionalData.entrySet()) {
         eventBuilder.addAdditionalData(buildPair(pair.getKey(), pair.getValue()));
      }

      EventProto$Event event = eventBuilder.build();
      // Only the append is locked, so events keep the order in which threads reach this block, not
      // the order of their timestamps.
      synchronized (this) {
         builder.addEvents(event);
      }
   }

   public synchronized void setAccountInfo(String userId, String structureId) {
      String.format("Account Info; User = %s, Structure ID = %s.", userId, structureId);
      // Both ids must be non-null, since the proto setters reject null.
      builder.setAccountInfo(AccountInfoProto$AccountInfo.newBuilder().setUserId(userId)
            .setStructureId(structureId));
   }

   public void logFabricInfo(FabricInfo fabricInfo) {
      new StringBuilder().append("Setting FabricInfo: ").append(fabricInfo);
      FabricInfoProto$FabricInfo.Builder infoBuilder =
            FabricInfoProto$FabricInfo.newBuilder().setPrimaryFabricId(fabricInfo.getName());
      ProductKeyPair[] pairs = fabricInfo.getPairs();
      for (ProductKeyPair pair : pairs) {
         infoBuilder.addAssistingDeviceIds(pair.toString());
      }

      synchronized (this) {
         // Replaces any fabric info set earlier in the session.
         builder.setFabricInfo(infoBuilder.build());
      }
   }

   /**
    * Records the device being paired in the new device fields, apart from the assisting device, and
    * replaces any new device set before. Identity and software are always set together.
    */
   public void setNewDevice(WeaveDeviceDescriptor descriptor) {
      IdentificationProfileProto$IdentificationProfile identity =
            buildIdentificationProfile(descriptor);
      SoftwareProfileProto$SoftwareProfile software = buildSoftwareProfile(descriptor);
      synchronized (this) {
         builder.setNewDeviceIdentification(identity);
         builder.setNewDeviceSoftware(software);
      }
   }

   public void setAssistingDevice(WeaveDeviceDescriptor descriptor) {
      IdentificationProfileProto$IdentificationProfile identity =
            buildIdentificationProfile(descriptor);
      SoftwareProfileProto$SoftwareProfile software = buildSoftwareProfile(descriptor);
      // Identity and software are set under one lock hold, so a reader never sees them taken from
      // two different descriptors.
      synchronized (this) {
         builder.setAssistingDeviceIdentification(identity);
         builder.setAssistingDeviceSoftware(software);
      }
   }

   /**
    * @return a non-validated proto message
    */
   @Override
   public synchronized String toString() {
      // buildPartial skips the required-field check, so this works mid-session.
      return builder.buildPartial().toString();
   }

   public synchronized boolean isComplete() {
      // True only once every required field of the session log is set, which is when build
      // succeeds.
      return builder.isInitialized();
   }

   public synchronized WeavePairingSessionLogProto$WeavePairingSessionLog build() {
      return builder.build();
   }

   private static IdentificationProfileProto$IdentificationProfile buildIdentificationProfile(
         WeaveDeviceDescriptor descriptor) {
      IdentificationProfileProto$IdentificationProfile.Builder builder =
            IdentificationProfileProto$IdentificationProfile.newBuilder();
      // Null and zero count as not reported, leaving the field unset rather than storing 0.
      if (descriptor.serialNumber != null) {
         builder.setSerialNumber(descriptor.serialNumber);
      }

      if (descriptor.productCode != 0) {
         builder.setProductId(descriptor.productCode);
      }

      if (descriptor.productRevision != 0) {
         // Revision and device id are stored as lowercase hex without prefix or padding; 255
         // becomes "ff".
         builder.setRevision(Long.toHexString(descriptor.productRevision));
      }

      if (descriptor.deviceId != 0) {
         builder.setDeviceId(Long.toHexString(descriptor.deviceId));
      }

      if (descriptor.vendorCode != 0) {
         builder.setVendorId(descriptor.vendorCode);
      }
      return builder.build();
   }

   private static SoftwareProfileProto$SoftwareProfile buildSoftwareProfile(WeaveDeviceDescriptor descriptor) {
      SoftwareProfileProto$SoftwareProfile.Builder builder =
            SoftwareProfileProto$SoftwareProfile.newBuilder();
      if (descriptor.softwareVersion != null) {
         builder.setVersion(descriptor.softwareVersion);
      }
      return builder.build();
   }

   private static EnvironmentProto$Environment buildEnvironment(Context c) {
      // Environment combines fixed app details with the OS release, model and manufacturer read
      // from Build.
      EnvironmentProto$Environment.Builder builder =
            EnvironmentProto$Environment.newBuilder().setAppVersion("4.5.0.6")
                  .setAppVariant("production release").setOsType(EnvironmentProto$Environment$OS.ANDROID)
                  .setOsVersion(Build.VERSION.RELEASE).setBuildModel(Build.MODEL)
                  .setBuildManufacturer(Build.MANUFACTURER);

      String carrier = getMobileCarrier(c);
      // A null or empty carrier name leaves the field unset.
      if (!TextUtils.isEmpty(carrier)) builder.setMobileCarrier(carrier);
      return builder.build();
   }

   private static PairProto$Pair buildPair(Object key, Object value) {
      // Both parts go through String.valueOf, so null becomes "null".
      return PairProto$Pair.newBuilder().setKey(String.valueOf(key))
            .setValue(String.valueOf(value)).build();
   }

   private static String getMobileCarrier(Context context) {
      TelephonyManager telManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      return telManager.getNetworkOperatorName();
   }

}
