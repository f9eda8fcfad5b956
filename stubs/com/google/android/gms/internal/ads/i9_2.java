package com.google.android.gms.internal.ads;

/** Stand-in for a Play services (ads) internal helper: an outlined string concatenation, {@code s + i}. */
public final class i9_2 {
    private i9_2() {
    }

    public static String d(String s, int i) {
        return s + i;
    }
}
