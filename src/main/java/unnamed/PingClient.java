package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * SNTP client (RFC 4330) over UDP port 123. Each ping connects the socket to the host, so a host
 * with nothing listening fails at once instead of after the timeout.
 */
final class PingClient {
	private static final int PORT = 123;
	/** seconds from 1900 (NTP's era) to 1970 */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;
	private DatagramSocket socket;
	private int timeout;

	public final void setTimeout(int ms) {
		this.timeout = ms;
	}

	public final void open() throws SocketException {
		socket = new DatagramSocket();
		socket.setSoTimeout(timeout);
	}

	public final PingResult ping(InetAddress host) throws IOException {
		byte[] buffer = new byte[48];
		// LI 0, version 3, mode 3 (client)
		buffer[0] = 0x1b;
		PingResult result = new PingResult();
		result.originateTime = System.currentTimeMillis();
		writeTimestamp(buffer, 40, result.originateTime);
		socket.connect(host, PORT);
		try {
			socket.send(new DatagramPacket(buffer, buffer.length));
			DatagramPacket response = new DatagramPacket(new byte[48], 48);
			socket.receive(response);
			result.destinationTime = System.currentTimeMillis();
			result.receiveTime = readTimestamp(response.getData(), 32);
			result.transmitTime = readTimestamp(response.getData(), 40);
		} finally {
			socket.disconnect();
		}
		return result;
	}

	public final void close() {
		if (socket != null) {
			socket.close();
		}
	}

	private static long readTimestamp(byte[] buffer, int offset) {
		long seconds = 0;
		long fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
			fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
		}
		return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
	}

	private static void writeTimestamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000 + OFFSET_1900_TO_1970;
		long fraction = (time % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--) {
			buffer[offset + i] = (byte) seconds;
			buffer[offset + 4 + i] = (byte) fraction;
			seconds >>= 8;
			fraction >>= 8;
		}
	}
}
