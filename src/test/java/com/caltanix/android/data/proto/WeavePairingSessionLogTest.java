/*
 * Checks the session log message against the protobuf wire format in two ways. First, a fully
 * populated log is written out, parsed back and compared field by field. Second, a small log with
 * hand-made bytes appended shows what the parser keeps and what it drops. The helpers event and
 * session build the pieces each test starts from.
 */
package com.caltanix.android.data.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class WeavePairingSessionLogTest {

    /**
     * Every event carries one key/value pair, so the round trip also covers messages nested two
     * levels below the log.
     */
    private static EventProto$Event event(String message, long timestamp) {
        return EventProto$Event.newBuilder().setLogMessage(message).setTimestampMillis(timestamp)
                .addAdditionalData(PairProto$Pair.newBuilder().setKey("status").setValue("SUCCESS").build())
                .build();
    }

    /**
     * Returns the builder unbuilt so each test can add fields before calling build.
     */
    private static WeavePairingSessionLogProto$WeavePairingSessionLog.Builder session() {
        return WeavePairingSessionLogProto$WeavePairingSessionLog.newBuilder()
                .setSessionId("session-1")
                .setSessionStartTimestampMillis(1400000000000L);
    }

    @Test
    public void sessionLogWithNestedMessagesRoundTripsThroughParser() throws Exception {
        WeavePairingSessionLogProto$WeavePairingSessionLog log = session()
                .setSessionEndTimestampMillis(1400000060000L)
                .setSessionStatus(WeavePairingSessionLogProto$WeavePairingSessionLog$Status.FAILURE)
                .setEnvironment(EnvironmentProto$Environment.newBuilder().setAppVersion("4.5.0.6")
                        .setOsType(EnvironmentProto$Environment$OS.ANDROID).setBuildModel("Phone").build())
                .setAccountInfo(AccountInfoProto$AccountInfo.newBuilder().setUserId("user.1").setStructureId("structure.1"))
                .setFabricInfo(FabricInfoProto$FabricInfo.newBuilder().setPrimaryFabricId("Home")
                        .addAssistingDeviceIds("09AA01AC31").addAssistingDeviceIds("09AA01AC32").build())
                .setAssistingDeviceIdentification(IdentificationProfileProto$IdentificationProfile.newBuilder()
                        .setSerialNumber("06AA01AB").setProductId(8).setVendorId(9050).setDeviceId("ff").build())
                .setAssistingDeviceSoftware(SoftwareProfileProto$SoftwareProfile.newBuilder().setVersion("1.0").build())
                .addEvents(event("Connected to device.", 1400000001000L))
                .addEvents(event("Added network.", 1400000002000L))
                .build();

        // Written the way ProtoFileWriter writes a session log file.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // This OutputStream overload of writeTo writes no length prefix, so the bytes can go
        // straight to parseFrom.
        log.writeTo(file);
        WeavePairingSessionLogProto$WeavePairingSessionLog read =
                WeavePairingSessionLogProto$WeavePairingSessionLog.PARSER.parseFrom(file.toByteArray());

        assertEquals("session-1", read.getSessionId());
        assertEquals(1400000000000L, read.getSessionStartTimestampMillis());
        assertEquals(1400000060000L, read.getSessionEndTimestampMillis());
        assertEquals(WeavePairingSessionLogProto$WeavePairingSessionLog$Status.FAILURE, read.getSessionStatus());
        assertEquals("4.5.0.6", read.getEnvironment().getAppVersion());
        assertEquals(EnvironmentProto$Environment$OS.ANDROID, read.getEnvironment().getOsType());
        assertEquals("Phone", read.getEnvironment().getBuildModel());
        // A field never set must come back unset rather than set to its default.
        assertFalse(read.getEnvironment().hasMobileCarrier());
        assertEquals("user.1", read.getAccountInfo().getUserId());
        assertEquals("structure.1", read.getAccountInfo().getStructureId());
        assertEquals("Home", read.getFabricInfo().getPrimaryFabricId());
        assertEquals(Arrays.asList("09AA01AC31", "09AA01AC32"), read.getFabricInfo().getAssistingDeviceIdsList());
        IdentificationProfileProto$IdentificationProfile identity = read.getAssistingDeviceIdentification();
        assertEquals("06AA01AB", identity.getSerialNumber());
        assertEquals(8, identity.getProductId());
        assertEquals(9050, identity.getVendorId());
        assertEquals("ff", identity.getDeviceId());
        assertFalse(identity.hasRevision());
        assertEquals("1.0", read.getAssistingDeviceSoftware().getVersion());
        // Two events, kept in the order added, show that each field 10 record becomes one list
        // element.
        assertEquals(2, read.getEventsList().size());
        EventProto$Event second = read.getEventsList().get(1);
        assertEquals("Added network.", second.getLogMessage());
        assertEquals(1400000002000L, second.getTimestampMillis());
        assertEquals("status", second.getAdditionalData(0).getKey());
        assertEquals("SUCCESS", second.getAdditionalData(0).getValue());
        // The size computed on the original must equal the length of the re-encoded copy, so the
        // round trip neither lost nor added bytes.
        assertEquals(log.getSerializedSize(), read.toByteArray().length);
    }

    @Test
    public void parserSkipsUnknownFieldsAndDropsUnknownStatusNumbers() throws Exception {
        // Only fields 1 and 2 are set, 18 bytes in all, so the appended bytes follow complete
        // fields.
        byte[] known = session().build().toByteArray();
        // Field 15 as a varint, field 14 as 2 bytes, then session_status (field 4) = 9, which no
        // Status has.
        byte[] extra = {(byte) 120, 5, 114, 2, 'h', 'i', 32, 9};
        // Appending works because fields may arrive in any order and the parser reads until the
        // input ends.
        byte[] data = Arrays.copyOf(known, known.length + extra.length);
        System.arraycopy(extra, 0, data, known.length, extra.length);

        WeavePairingSessionLogProto$WeavePairingSessionLog read =
                WeavePairingSessionLogProto$WeavePairingSessionLog.PARSER.parseFrom(data);

        // The known fields before the extra bytes are still read intact, and tags 120 and 114 are
        // passed to parseUnknownField and skipped.
        assertEquals("session-1", read.getSessionId());
        assertEquals(1400000000000L, read.getSessionStartTimestampMillis());
        // Value 9 goes through readEnum and valueOf without being stored, so neither the field nor
        // its bit is set, and getSessionStatus would still return SUCCESS.
        assertFalse(read.hasSessionStatus());
        assertEquals(0, read.getEventsList().size());
    }
}
