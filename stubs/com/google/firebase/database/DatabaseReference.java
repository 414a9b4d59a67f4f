/* Stand-in for Firebase Realtime Database: DatabaseReference, a path in the in-process database. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Slashes in the name make a deeper path; empty segments are dropped. */
    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /** Stores the object itself at this path; null deletes it. */
    public Task<Void> setValue(Object value) {
        database.setValue(path, value);
        return new Task<>(null);
    }

    /** The listener hears the current value now and every later value set at this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }
}
