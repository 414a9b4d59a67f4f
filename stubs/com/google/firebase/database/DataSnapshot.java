/* Stand-in for Firebase Realtime Database: DataSnapshot, the value at a path when the event was raised. */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The stored object as the given class, or null when nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (!valueType.isInstance(value)) {
            throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type " + valueType.getName());
        }
        return valueType.cast(value);
    }
}
