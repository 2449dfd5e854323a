// Stand-in for the Firebase Realtime Database's DatabaseError: the in-process store never fails, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }

    public RuntimeException toException() {
        return new RuntimeException("Database error");
    }
}
