package com.google.firebase.auth;

/**
 * Stand-in for Firebase sign-in, which can't be had here: anonymous sign-in does nothing.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signInAnonymously() {
    }
}
