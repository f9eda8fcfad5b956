package network;

import com.android.volley.DefaultRetryPolicy;

/** Volley's DefaultRetryPolicy, with its arguments in the order the callers write them. */
public class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy(float backoffMultiplier, int initialTimeoutMs, int maxNumRetries) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
