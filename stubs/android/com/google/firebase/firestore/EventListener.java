// Stand-in for Firebase Cloud Firestore's EventListener (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only.
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** value is null when error is set; the in-memory store never reports an error. */
    void onEvent(T value, FirebaseFirestoreException error);
}
