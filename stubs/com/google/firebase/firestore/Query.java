package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the in-memory Firestore replacement: the documents of one collection in an order, and
 * their listeners, which get the documents later on the main thread, and again after each change,
 * till they are removed.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final Map<String, Map<String, Object>> documents;
    final List<Runnable> listeners;
    private final Comparator<DocumentSnapshot> order;

    Query(Map<String, Map<String, Object>> documents, List<Runnable> listeners, Comparator<DocumentSnapshot> order) {
        this.documents = documents;
        this.listeners = listeners;
        this.order = order;
    }

    public Query orderBy(String field, Direction direction) {
        Comparator<DocumentSnapshot> byField = (a, b) -> compare(a.getData().get(field), b.getData().get(field));
        return new Query(documents, listeners, direction == Direction.ASCENDING ? byField : byField.reversed());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Runnable delivery = () -> {
            List<DocumentSnapshot> snapshots = new ArrayList<>();
            for (Map<String, Object> fields : documents.values()) {
                snapshots.add(new DocumentSnapshot(new HashMap<>(fields)));
            }
            // Ties keep the order the documents came in, and a document without the field is kept
            // and compared as the text null; Firestore breaks ties by document id and leaves such
            // documents out.
            snapshots.sort(order);
            listener.onEvent(new QuerySnapshot(snapshots), null);
        };
        listeners.add(delivery);
        post(delivery);
        return () -> listeners.remove(delivery);
    }

    void changed() {
        for (Runnable delivery : listeners) {
            post(delivery);
        }
    }

    private void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(delivery)) delivery.run();
        });
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
