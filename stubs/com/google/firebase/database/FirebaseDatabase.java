// Stand-in for Firebase Realtime Database: values live in memory only, keyed by path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // Path -> value, shared by every reference; written from worker threads.
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Accepts any path unchecked, unlike Firebase, which rejects invalid path characters.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(values, path);
    }
}
