package com.google.firebase.firestore;

/**
 * Part of the in-memory Firestore replacement: an error a listener may be told of.
 */
public class FirebaseFirestoreException extends Exception {
}
