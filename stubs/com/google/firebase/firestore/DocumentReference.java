package com.google.firebase.firestore;

import java.util.Map;

/**
 * Part of the in-memory Firestore replacement: one document of a collection by its name.
 */
public class DocumentReference {
    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** Changes the given fields of the document, if it exists, and tells the listeners. */
    public void update(Map<String, Object> fields) {
        Map<String, Object> document = collection.documents.get(id);
        if (document != null) {
            document.putAll(fields);
            collection.changed();
        }
    }
}
