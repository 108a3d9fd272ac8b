// Stand-in for Firebase Cloud Firestore's DocumentChange (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only. The
// in-memory store only adds documents, so it reports ADDED changes.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
