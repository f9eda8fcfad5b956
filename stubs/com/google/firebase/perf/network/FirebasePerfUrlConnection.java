package com.google.firebase.perf.network;

/** Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served on Maven Central): no tracing, instrument hands back the connection it is given. */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
