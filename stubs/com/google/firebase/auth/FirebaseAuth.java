// Stand-in for Firebase Auth: anonymous sign-in happens locally, at once, with a random uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    // Read from worker threads.
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        // Set at once here; the real sign-in sets the current user only when the task completes.
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return new Task<>();
    }

    // Null before sign-in.
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
