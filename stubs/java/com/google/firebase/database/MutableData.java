// Stand-in for the Firebase Realtime Database's MutableData: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.convert(value, valueType);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.normalize(value);
    }
}
