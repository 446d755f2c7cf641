package com.google.firebase.firestore;

/**
 * Part of the in-memory Firestore replacement: a snapshot listener as added, which remove() stops.
 */
public interface ListenerRegistration {
    void remove();
}
