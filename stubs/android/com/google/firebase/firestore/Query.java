// Stand-in for Firebase Cloud Firestore's Query (com.google.firebase:firebase-firestore), which no
// package registry reachable here serves. Written from this app's calls only: orderBy, limit,
// startAfter, whereGreaterThanOrEqualTo, get and addSnapshotListener, run over the in-memory store
// of FirebaseFirestore. Each call returns a new Query, as in Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;
    private Object startAfter;
    private String minField;
    private Object minValue;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderField = orderField;
        q.direction = direction;
        q.limit = limit;
        q.startAfter = startAfter;
        q.minField = minField;
        q.minValue = minValue;
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderField = field;
        q.direction = direction;
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** The cursor is a value of the orderBy field; only documents after it in that order remain. */
    public Query startAfter(Object... fieldValues) {
        Query q = copy();
        q.startAfter = fieldValues[0];
        return q;
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        Query q = copy();
        q.minField = field;
        q.minValue = value;
        return q;
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(new QuerySnapshot(run(), new ArrayList<DocumentChange>()));
        return source.getTask();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirebaseFirestore.getInstance().listen(this, listener);
    }

    /** The documents this query returns now. Documents lacking a filtered or ordered field are left out. */
    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> result = FirebaseFirestore.getInstance().documents(path);
        for (Iterator<DocumentSnapshot> it = result.iterator(); it.hasNext(); ) {
            DocumentSnapshot doc = it.next();
            if ((minField != null && (doc.get(minField) == null || compare(doc.get(minField), minValue) < 0))
                    || (orderField != null && doc.get(orderField) == null)) {
                it.remove();
            }
        }
        if (orderField != null) {
            Collections.sort(result, new Comparator<DocumentSnapshot>() {
                @Override
                public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                    int c = Query.compare(a.get(orderField), b.get(orderField));
                    return direction == Direction.DESCENDING ? -c : c;
                }
            });
            if (startAfter != null) {
                for (Iterator<DocumentSnapshot> it = result.iterator(); it.hasNext(); ) {
                    int c = compare(it.next().get(orderField), startAfter);
                    if (direction == Direction.DESCENDING ? c >= 0 : c <= 0) {
                        it.remove();
                    }
                }
            }
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    /** Numbers compare by value whatever their boxed type (a Long date against a Double cursor). */
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
