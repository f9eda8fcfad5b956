// Stand-in for the app's network check, merged by the minified build into a Play-services-ads internal class.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class y9_2 {
    private y9_2() {
    }

    /** True when a network connection is available. */
    @SuppressWarnings("deprecation")
    public static boolean g(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
