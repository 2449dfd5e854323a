// Stand-in for the Firebase Realtime Database's Transaction.
package com.google.firebase.database;

public class Transaction {
    /**
     * Only success is offered; Firebase also has Transaction.abort().
     */
    public static Result success(MutableData data) {
        return new Result(true, data);
    }

    public static class Result {
        final boolean success;
        final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }
}
