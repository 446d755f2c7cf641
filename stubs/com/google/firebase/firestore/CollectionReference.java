package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Part of the in-memory Firestore replacement: a collection, its documents in the order they came.
 */
public class CollectionReference extends Query {
    CollectionReference() {
        super(new LinkedHashMap<>(), new ArrayList<>(), (a, b) -> 0);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }
}
