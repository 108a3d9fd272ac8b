// Stand-in for Firebase Cloud Firestore's ListenerRegistration (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only: remove(), after
// which the snapshot listener hears nothing more.
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
