package unnamed;

/**
 * statusCode is -1 when no response arrived and -100 on a socket timeout.
 */
public final class NetResponse {
	/** status code */
	public int statusCode;
	/** result body */
	public StringBuffer body;
}
