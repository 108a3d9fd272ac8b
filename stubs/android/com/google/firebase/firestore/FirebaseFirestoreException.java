// Stand-in for Firebase Cloud Firestore's FirebaseFirestoreException (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Only named by the app's snapshot listener; the
// in-memory store never raises it.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
