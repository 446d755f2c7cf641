package com.google.firebase.firestore;

/**
 * Part of the in-memory Firestore replacement: what a snapshot listener is told.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
