// Stand-in for Firebase Cloud Firestore (com.google.firebase:firebase-firestore), which no package
// registry reachable here serves. Written from this app's calls only (ChatActivity). Documents live
// in memory for the whole process, so two activities of one process share them; listener and
// Task callbacks run on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<DocumentSnapshot>> documents = new HashMap<>();
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    synchronized List<DocumentSnapshot> documents(String path) {
        List<DocumentSnapshot> list = documents.get(path);
        return list == null ? new ArrayList<DocumentSnapshot>() : new ArrayList<>(list);
    }

    /** Stores a new document and tells every listener whose query now returns it. */
    synchronized void add(String path, Map<String, Object> data) {
        DocumentSnapshot doc = new DocumentSnapshot(UUID.randomUUID().toString().replace("-", ""), data);
        List<DocumentSnapshot> list = documents.get(path);
        if (list == null) {
            list = new ArrayList<>();
            documents.put(path, list);
        }
        list.add(doc);
        List<Listener> registered = listeners.get(path);
        if (registered == null) {
            return;
        }
        for (Listener listener : registered) {
            List<DocumentSnapshot> result = listener.query.run();
            if (result.contains(doc)) {
                deliver(listener, new QuerySnapshot(result,
                        Collections.singletonList(new DocumentChange(DocumentChange.Type.ADDED, doc))));
            }
        }
    }

    /**
     * Like Firestore, a new listener first gets the query's current documents, all as ADDED; once
     * its registration is removed it gets nothing more, not even what was already on its way.
     */
    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> eventListener) {
        List<Listener> registered = listeners.get(query.path);
        if (registered == null) {
            registered = new ArrayList<>();
            listeners.put(query.path, registered);
        }
        final List<Listener> list = registered;
        final Listener listener = new Listener(query, eventListener);
        registered.add(listener);
        List<DocumentSnapshot> result = query.run();
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot doc : result) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
        deliver(listener, new QuerySnapshot(result, changes));
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    list.remove(listener);
                    listener.removed = true;
                }
            }
        };
    }

    private void deliver(final Listener listener, final QuerySnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listener.removed) {
                    listener.eventListener.onEvent(snapshot, null);
                }
            }
        });
    }

    private static class Listener {
        final Query query;
        final EventListener<QuerySnapshot> eventListener;
        volatile boolean removed;

        Listener(Query query, EventListener<QuerySnapshot> eventListener) {
            this.query = query;
            this.eventListener = eventListener;
        }
    }
}
