package network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's DefaultRetryPolicy, with its arguments in the order the callers write them: (backoff multiplier, initial
 * timeout in ms, retries). The messaging service writes (2f, 5000, 5), whose float fixes the multiplier first; the
 * feed screens write the same class as (1, 5000, 1), 5000 again in the timeout place.
 */
public class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy(float backoffMultiplier, int initialTimeoutMs, int maxNumRetries) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
