package network;

import com.android.volley.Cache;
import com.android.volley.Network;

/** Volley's request queue, under the name the messaging service uses. */
public class RequestQueue extends com.android.volley.RequestQueue {
    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
