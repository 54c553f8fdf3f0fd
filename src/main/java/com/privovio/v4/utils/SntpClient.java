/*
 * Queries a time server over UDP with one 48-byte request and reply, then derives network time
 * from the timestamps of that exchange. requestNetworkTime stores the network time together with
 * the elapsed-realtime reading at which it was taken, and the getters return those stored values.
 * The helpers convert between milliseconds since 1970 and the packet's seconds-and-fraction
 * timestamps.
 */
package com.privovio.v4.utils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
    private long lastSyncElapsedRealtime;
    private long networkTimeMillis;
    private long roundTripDelayMillis;

    /**
     * The reply lands in the same buffer, so offsets 24, 32 and 40 then hold the server's
     * originate, receive and transmit stamps. Any exception, including a receive that outlasts the
     * timeout in milliseconds, returns false and keeps the previous values.
     */
    public boolean requestNetworkTime(String host, int timeout) {
        boolean success = false;
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress inetAddress = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket outPacket = new DatagramPacket(buffer, 48, inetAddress, 123);
            buffer[0] = 27;
            long requestSystemTimeMillis = System.currentTimeMillis();
            long requestElapsedRealtimeMillis = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestSystemTimeMillis);
            socket.send(outPacket);
            DatagramPacket inPacket = new DatagramPacket(buffer, 48);
            socket.receive(inPacket);
            long responseElapsedRealtimeMillis = SystemClock.elapsedRealtime();
            // Advancing the request wall-clock time by elapsed realtime keeps a wall-clock change
            // during the request from distorting the local response time.
            long responseSysTime = requestSystemTimeMillis + (responseElapsedRealtimeMillis - requestElapsedRealtimeMillis);
            socket.close();
            long originateMillis = readTimeMillis(buffer, 24);
            long receiveMillis = readTimeMillis(buffer, 32);
            long transmitMillis = readTimeMillis(buffer, 40);
            long roundTripTimeMillis = responseElapsedRealtimeMillis - requestElapsedRealtimeMillis - (transmitMillis - receiveMillis);
            long responseMillis = responseSysTime;
            // For example, originate 1000, receive 1600, transmit 1610 and a local response of
            // 1050 after 50 elapsed give an offset of (600 + 560) / 2 = 580 and a network time of
            // 1630. The round trip is 50 - 10 = 40, leaving out the server's own processing time.
            long clockOffsetMillis = ((receiveMillis - originateMillis) + (transmitMillis - responseMillis)) / 2;
            this.networkTimeMillis = clockOffsetMillis + responseMillis;
            this.lastSyncElapsedRealtime = responseElapsedRealtimeMillis;
            this.roundTripDelayMillis = roundTripTimeMillis;
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public long getNetworkTimeMillis() {
        return this.networkTimeMillis;
    }

    /**
     * The elapsed time since this reading, added to getNetworkTimeMillis(), gives the current
     * network time.
     */
    public long getLastSyncElapsedRealtime() {
        return this.lastSyncElapsedRealtime;
    }

    /**
     * Reads four bytes as an unsigned big-endian 32-bit value. Java bytes are signed, so each
     * negative byte is mapped back to its unsigned value; for example, -1 becomes 127 + 128 = 255.
     */
    private long readTimestamp(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];
        if ((b0 & 128) == 128) {
            b0 = (b0 & 127) + 128;
        }
        if ((b1 & 128) == 128) {
            b1 = (b1 & 127) + 128;
        }
        if ((b2 & 128) == 128) {
            b2 = (b2 & 127) + 128;
        }
        return (((long) b0) << 24) + (((long) b1) << 16) + (((long) b2) << 8) + ((long) ((b3 & 128) == 128 ? (b3 & 127) + 128 : b3));
    }

    // NTP timestamps count seconds from 1900; 2208988800 seconds lie between 1900 and 1970.
    private long readTimeMillis(byte[] buffer, int offset) {
        // The fraction counts units of 1/2^32 second, so a fraction of 2^31 adds 500 ms.
        return ((readTimestamp(buffer, offset) - 2208988800L) * 1000) + ((readTimestamp(buffer, offset + 4) * 1000) / 4294967296L);
    }

    /**
     * Writes seconds since 1900 as four big-endian bytes, then the millisecond remainder as a
     * 32-bit fraction of which only the top three bytes are kept; 500 ms gives 2^31. The last byte
     * gets a random value from 0 to 254.
     */
    private void writeTimestamp(byte[] buffer, int offset, long timeMillis) {
        long secsSince1900 = (timeMillis / 1000) + 2208988800L;
        int offset2 = offset + 1;
        buffer[offset] = (byte) (int) (secsSince1900 >> 24);
        int offset3 = offset2 + 1;
        buffer[offset2] = (byte) (int) (secsSince1900 >> 16);
        int offset4 = offset3 + 1;
        buffer[offset3] = (byte) (int) (secsSince1900 >> 8);
        int offset5 = offset4 + 1;
        buffer[offset4] = (byte) (int) secsSince1900;
        long fraction = (((timeMillis - ((timeMillis / 1000) * 1000)) << 32) / 1000);
        int offset6 = offset5 + 1;
        buffer[offset5] = (byte) (int) (fraction >> 24);
        int offset7 = offset6 + 1;
        buffer[offset6] = (byte) (int) (fraction >> 16);
        buffer[offset7] = (byte) (int) (fraction >> 8);
        buffer[offset7 + 1] = (byte) (int) (Math.random() * 255.0d);
    }
}
