// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging).
// The served 24.1.0 can't run in this build: it needs a FirebaseApp made from the project's Firebase
// configuration, which the project doesn't have, its components are found through manifest entries
// of AARs this build doesn't merge, and a token comes from Google Play services, which the host
// lacks. So no registration token can be had: getToken() fails as the library does without that
// service, and the app's failure path runs.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
