package com.google.firebase.firestore;

import java.util.Map;

/**
 * Part of the in-memory Firestore replacement: the fields of a document when it was read.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
