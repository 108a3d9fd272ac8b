// Stand-in for Firebase Cloud Firestore's QuerySnapshot (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only: the documents
// a query returned and, for snapshot listeners, what changed.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    /** A list of this snapshot's own, which the caller may reorder or clear. */
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
