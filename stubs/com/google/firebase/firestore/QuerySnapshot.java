package com.google.firebase.firestore;

import java.util.List;

/**
 * Part of the in-memory Firestore replacement: the documents of a query when it was read.
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
