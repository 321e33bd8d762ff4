/*
 * Holds a timeout in milliseconds, a retry count and a backoff multiplier for RetryPolicy; the
 * no-argument constructor uses 2500 ms, one retry and a multiplier of 1.
 */
package unnamed;

public final class DefaultRetryPolicy implements RetryPolicy {
    private int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries,
            float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

}
