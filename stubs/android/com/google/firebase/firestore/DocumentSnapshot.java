// Stand-in for Firebase Cloud Firestore's DocumentSnapshot (com.google.firebase:firebase-firestore),
// which no package registry reachable here serves. Written from this app's calls only: id and typed
// field reads of a document kept in memory.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new HashMap<>(data);
    }

    Object get(String field) {
        return data.get(field);
    }

    public String getId() {
        return id;
    }

    public String getString(String field) {
        return (String) data.get(field);
    }

    /** Numbers are stored as given; like Firestore, any number reads back as a Long or a Double. */
    public Long getLong(String field) {
        Number value = (Number) data.get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = (Number) data.get(field);
        return value == null ? null : value.doubleValue();
    }
}
