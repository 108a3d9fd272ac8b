// Stand-in for Firebase Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only: a Query over
// the whole collection plus add(), which stores into FirebaseFirestore's in-memory store.
package com.google.firebase.firestore;

import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path);
    }

    /** The document gets a generated id; listeners whose query now returns it hear of it. */
    public void add(Map<String, Object> data) {
        FirebaseFirestore.getInstance().add(path, data);
    }
}
