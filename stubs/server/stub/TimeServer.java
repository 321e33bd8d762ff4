/*
 * Stand-in for the SNTP time servers: answers requests on UDP 127.0.0.1:123 with its own clock,
 * moved by the offset given at its start.
 */
package stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public final class TimeServer {
    private final DatagramSocket socket;

    public TimeServer(final long offsetMillis) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 123));
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket request = new DatagramPacket(new byte[48], 48);
                    socket.receive(request);
                    long received = System.currentTimeMillis() + offsetMillis;
                    byte[] reply = new byte[48];
                    // Always version 3; real servers copy the request's version.
                    reply[0] = 0x1c; // version 3, mode 4 (server)
                    reply[1] = 1;    // stratum 1
                    System.arraycopy(request.getData(), 40, reply, 24, 8);
                    putTime(reply, 32, received);
                    putTime(reply, 40, System.currentTimeMillis() + offsetMillis);
                    socket.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    /** An NTP timestamp: seconds since 1900, then the fraction of a second, both 32 bits. */
    private static void putTime(byte[] buffer, int offset, long millis) {
        long ntp = ((millis / 1000 + 2208988800L) << 32) | ((millis % 1000) << 32) / 1000;
        for (int i = 7; i >= 0; i--, ntp >>>= 8) {
            buffer[offset + i] = (byte) ntp;
        }
    }
}
