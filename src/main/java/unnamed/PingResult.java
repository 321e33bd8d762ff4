package unnamed;

/** The four timestamps of one SNTP exchange, in milliseconds since 1970. */
final class PingResult {
	/** sent by this client */
	long originateTime;
	/** received by the server */
	long receiveTime;
	/** sent by the server */
	long transmitTime;
	/** received by this client */
	long destinationTime;
	/** the clock offset: the server's clock minus this one */
	long time;

	final void calculate() {
		time = ((receiveTime - originateTime) + (transmitTime - destinationTime)) / 2;
	}
}
