// Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of a value read from the store.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.convert(value, valueType);
    }
}
