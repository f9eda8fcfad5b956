// Stand-in for the app's own log/toast helper, which the minified build merged into a Play-services-ads internal
// class (com.google.android.gms.internal.ads.l5_2). Members as the screens call them.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class l5_2 {
    /** The shared toast of the screens (the splash skip toast, the offline-cache toast). */
    public static Toast A;
    /** Whether the offline-cache toast is shown; nothing in the app sets it. */
    public static boolean y;

    private l5_2() {
    }

    /** Debug log. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Cancels the shared toast, if any. */
    public static void e() {
        if (A != null) {
            A.cancel();
        }
    }

    /** Shows a toast of a string resource. */
    public static void k(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows a toast of a text. */
    public static void l(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
