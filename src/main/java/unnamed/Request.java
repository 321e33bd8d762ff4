/*
 * Base type for queued requests, ordered by priority and then by insertion sequence. It keeps the
 * URL, a retry policy, flags for caching, cancellation and delivery, and a hash of the URL host
 * that toString prints in hex.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

public abstract class Request<T> implements Comparable {
	private final int method;
	private final String url;
	private final Network network;
	private boolean shouldCache;
	private boolean canceled;
	private boolean delivered;
	public RetryPolicy retryPolicy;
	private long startTimeMs;
	private Integer sequence;
	private final int urlHash;
	private final MarkerLog markerLog;
	private Marker marker;
	private RequestQueue queue;

	public Request(int method, String url, Network network) {
		// A marker log is only created when MarkerLog.ENABLED is set. addMarker checks the same
		// flag, so it never touches a null log.
		this.markerLog = MarkerLog.ENABLED ? new MarkerLog() : null;
		this.shouldCache = true;
		this.method = 0;
		this.canceled = false;
		this.delivered = false;
		this.startTimeMs = 0L;
		this.marker = null;
		this.url = url;
		this.network = network;
		this.retryPolicy = new DefaultRetryPolicy();
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		// Only the host is hashed, so URLs on the same host share a value; an empty or hostless
		// URL gives 0.
		this.urlHash = host == null ? 0 : host.hashCode();
	}

	public final void addMarker(String tag) {
		if (MarkerLog.ENABLED) {
			this.markerLog.add(tag, Thread.currentThread().getId());
		} else if (this.startTimeMs == 0L) {
			this.startTimeMs = SystemClock.elapsedRealtime();
		}

	}

	public final void setRequestQueue(RequestQueue requestQueue) {
		this.queue = requestQueue;
	}

	public final void setSequence(int sequence) {
		this.sequence = Integer.valueOf(sequence);
	}

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	public final int compareTo(Object _other) {
		Request other = (Request) _other;
		Priority left = this.getPriority();
		Priority right = other.getPriority();
		// A higher priority ordinal sorts first, and equal priorities fall back to sequence.
		// setSequence must have run on both requests, or unboxing a null sequence throws.
		return left == right ? this.sequence.intValue() - other.sequence.intValue()
				: right.ordinal() - left.ordinal();
	}

	public final String getUrl() {
		return this.url;
	}

	public final boolean shouldCache() {
		return this.shouldCache;
	}

	public final void cancel() {
		this.canceled = true;
	}

	public String toString() {
		String trafficStatsTag = "0x" + Integer.toHexString(this.urlHash);
		return (this.canceled ? "[X] " : "[ ] ") + this.url + " " + trafficStatsTag + " " + this.getPriority() + " "
				+ this.sequence;
	}
}
