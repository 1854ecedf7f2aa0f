// Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase:firebase-perf,
// not served by any registry): no timing is recorded; each call hands on to the plain URL API.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the connection handed in. */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
