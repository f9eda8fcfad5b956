// Stand-in for an outlined string concatenation that the minified build put in a Play-services-ads internal class.
package com.google.android.gms.internal.ads;

public final class i9_2 {
    private i9_2() {
    }

    /** The text followed by the number, e.g. d("0", 5) = "05". */
    public static String d(String text, int number) {
        return text + number;
    }
}
