// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no package registry
// reachable here serves. Written from this app's calls only: getInstance().getToken() gives a
// device token made on the device (a random UUID, the same for the life of the process).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
