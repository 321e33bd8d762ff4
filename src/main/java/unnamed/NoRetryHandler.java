/*
 * Tells HttpClient never to resend a request after an IOException, leaving HttpRequester.post's
 * own loop as the only retry.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 不用库里面自带的重试策略;
 * 
 */
final class NoRetryHandler implements HttpRequestRetryHandler {
	@Override
	public final boolean retryRequest(final IOException exception, final int	nTryTime, 
									  final HttpContext	oContext ) {
		return false;
	}
}
