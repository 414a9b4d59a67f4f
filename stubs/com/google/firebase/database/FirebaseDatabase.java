/* Stand-in for Firebase Realtime Database: FirebaseDatabase, an in-process database with no server. Values and listeners are kept by path; events come on the main thread. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void setValue(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
        // Only listeners registered at exactly this path hear the change, unlike Firebase, which
        // also raises events for listeners on ancestor paths when a descendant changes.
        List<ValueEventListener> atPath = listeners.get(path);
        if (atPath != null) {
            for (ValueEventListener listener : atPath) {
                post(listener, value);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        post(listener, values.get(path));
    }

    private static void post(ValueEventListener listener, Object value) {
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
