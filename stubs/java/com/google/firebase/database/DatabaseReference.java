// Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-process tree store.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> keys = new ArrayList<>(Arrays.asList(path));
        // Keys are not checked here, unlike Firebase, which throws for a path containing
        // characters such as . # $ [ ].
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(database, keys.toArray(new String[0]));
    }

    // Writes (or with null, removes) the value here, as another client of the store would.
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.read(path));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void runTransaction(final Transaction.Handler handler) {
        final boolean committed;
        final DataSnapshot snapshot;
        synchronized (database) {
            MutableData data = new MutableData(database.read(path));
            // The handler runs exactly once, on the caller's thread while the store is locked;
            // Firebase may call doTransaction several times and not on the caller's thread.
            Transaction.Result result = handler.doTransaction(data);
            committed = result.success;
            if (committed) {
                database.write(path, result.data.value);
            }
            snapshot = new DataSnapshot(database.read(path));
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null, committed, snapshot);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
