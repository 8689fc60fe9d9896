// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory store.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> values;
    private final String path;

    DatabaseReference(Map<String, Object> values, String path) {
        this.values = values;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(values, path + "/" + name);
    }

    // Null removes the value, as in Firebase.
    public void setValue(Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            // Paths are flat keys here, so writing a path leaves the values under it, which
            // Firebase would replace.
            values.put(path, value);
        }
    }

    /** The stand-in's read-back for tests: the value last set at exactly this path, or null. */
    public Object getValue() {
        return values.get(path);
    }
}
