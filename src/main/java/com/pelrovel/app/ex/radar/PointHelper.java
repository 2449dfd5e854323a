/*
 * Reads and updates per-user honor points and per-post correct counts stored in Firebase Realtime
 * Database under users/<id>/honor_point and posts/<id>/correct_count. One-shot reads fill two
 * static maps, and the synchronous getters later read those maps to build marker snippets. Until a
 * read has returned, the getters answer 0. Increments run as Firebase transactions so that
 * concurrent writers do not overwrite each other. A copy of the honor point kept in local
 * preferences lets the dialog show the change since the last read, and a locally cached JSON
 * object of post IDs records which posts this device has already counted.
 */
package com.pelrovel.app.ex.radar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.ModeController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PointHelper {
    /**
     * Maps reporter ID to honor point and is filled only by doUpdateReporterHonorToMap callbacks.
     * It is created lazily, so null means no read has returned yet.
     */
    private static HashMap<String, Integer> reporterHonorMap;
    /**
     * Maps post ID to correct count. It is created lazily by doUpdatePostCorrectCountToMap
     * callbacks, and null means nothing has been loaded.
     */
    private static HashMap<String, Integer> correctCountMap;

    public static final String PREF_TAG_HONOR_POINT = "PREF_TAG_HONOR_POINT";

    /**
     * Reads the server value once, then shows a dialog, sets the shown flag and stores the value
     * locally. Example: cached 48 and server 55 gives "48 → 55", adds the unlock text, sets the
     * unlock count to 10 and shows a shield reward of 55 / 50 = 1.
     */
    public static void doGetUserHonor(final Activity activity, final String userId) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("users").child(userId).child("honor_point");

        // Read from the database
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // The value is unboxed into an int, so the node must hold a number.
                    int honorPoint = dataSnapshot.getValue(Integer.class);

                    Log.e("QQQQ", "xxxxxxxx my user honor: " + userId + " " + honorPoint);

                    int oriHonorPoint = readCachedHonorPoint(activity);
                    String honorPointStr =  "" + honorPoint;
                    // The arrow appears only when the server value differs from the cached one.
                    // The cache defaults to 0, so on a first run any nonzero value shows as "0 →
                    // n".
                    if(oriHonorPoint != honorPoint) {
                        honorPointStr = oriHonorPoint + " → " + honorPoint;
                    }

                    honorPointStr += "\n\n" + activity.getString(R.string.prestige_point_warning);

                    // notify user by now get a new skill!
                    if(honorPoint >= 50) {
                        honorPointStr += "\n\n" + activity.getString(R.string.first_unlock_skill);

                        // Both the persisted preference and the static field are set, so the
                        // running session sees the new count without reading preferences again.
                        ModeController.setReportUnlockCount(activity, 10);
                        ModeController.reportUnlockCount = 10;
                    }

                    if(honorPoint >= 50) {
                        // Integer division gives one shield per full 50 points. For example, 149
                        // gives 2.
                        int shieldLevel = honorPoint / 50;

                        honorPointStr += "\n" + activity.getString(R.string.prestige_reward) + ": +" + shieldLevel + " " + activity.getString(R.string.shield);
                    }

                    AlertDialogHelper.showSuccessAllert(activity, activity.getString(R.string.good_job) + "!", activity.getString(R.string.honor_point_text) + " " + honorPointStr);
                    MapsActivity.isHonorPointDialogShown = true;
                    // The server value replaces the cache, so the next dialog shows an arrow only
                    // if the server value changes again.
                    cacheHonorPoint(activity, honorPoint);
                }
                else {
                    // A missing node is treated as zero points, and the cache is reset to 0 as
                    // well.
                    AlertDialogHelper.showSuccessAllert(activity, activity.getString(R.string.lets_find_eggs), activity.getString(R.string.honor_point_text) + "0");
                    MapsActivity.isHonorPointDialogShown = true;
                    cacheHonorPoint(activity, 0);
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("QQQQ", "xxxxxxxx Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Returns at once and fills the map later from the callback. A getHonorPoint call made right
     * after can still see 0 or the previous value.
     */
    public static  void doUpdateReporterHonorToMap(final String reporterId) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("users").child(reporterId).child("honor_point");

        // Read from the database
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    int honorPoint = dataSnapshot.getValue(Integer.class);
                    if(reporterHonorMap == null) {
                        reporterHonorMap = new HashMap<>();
                    }
                    // Overwrites any earlier value for the same reporter, so the map holds the
                    // latest read.
                    reporterHonorMap.put(reporterId, honorPoint);
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("QQQQ", "xxxxxxxx Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Works asynchronously, like the reporter read, so getCorrectPoint reflects the value only
     * after the callback has run.
     */
    public static  void doUpdatePostCorrectCountToMap(final String postId) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("posts").child(postId).child("correct_count");

        // Read from the database
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    int correctCount = dataSnapshot.getValue(Integer.class);
                    if(correctCountMap == null) {
                        correctCountMap = new HashMap<>();
                    }
                    correctCountMap.put(postId, correctCount);
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("QQQQ", "xxxxxxxx Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Firebase may call doTransaction more than once, starting from a locally cached value that
     * can be null, and retries it on conflict. The handler must therefore derive the result only
     * from mutableData. A missing node becomes 1.
     */
    public static void addHonorPointToUser(final String userId) {
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference record = database.getReference().child("users").child(userId).child("honor_point");
        record.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Integer value = mutableData.getValue(Integer.class);
                if (value == null) {
                    mutableData.setValue(1);
                } else {
                    mutableData.setValue(value + 1);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Transaction completed
                Object obj = dataSnapshot == null ? null : dataSnapshot.getValue();
                Log.e("QQQQ", "xxxxxxxx transaction user is: " + obj);
            }
        });
    }

    /**
     * Writes setPoint whatever the current value is. The transaction only makes the write atomic.
     */
    public static void setSpecificHonorPointToUser(final int setPoint, final String userId) {
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference record = database.getReference().child("users").child(userId).child("honor_point");
        record.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                mutableData.setValue(setPoint);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Transaction completed
                Object obj = dataSnapshot == null ? null : dataSnapshot.getValue();
                Log.e("QQQQ", "xxxxxxxx transaction user is: " + obj);
            }
        });
    }

    /**
     * A missing node starts at addPoint. A negative addPoint lowers the total.
     */
    public static void addSpecificHonorPointToUser(final int addPoint, final String userId) {
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference record = database.getReference().child("users").child(userId).child("honor_point");
        record.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Integer value = mutableData.getValue(Integer.class);
                if (value == null) {
                    mutableData.setValue(addPoint);
                } else {
                    mutableData.setValue(value + addPoint);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Transaction completed
                Object obj = dataSnapshot == null ? null : dataSnapshot.getValue();
                Log.e("QQQQ", "xxxxxxxx transaction user is: " + obj);
            }
        });
    }

    /**
     * Increments the post's count, then records the post ID in the local reported-posts cache.
     */
    public static void addCorrectCountToPost(final Context context, final String postId) {
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference record = database.getReference().child("posts").child(postId).child("correct_count");
        record.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Integer value = mutableData.getValue(Integer.class);
                if (value == null) {
                    mutableData.setValue(1);
                } else {
                    mutableData.setValue(value + 1);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Transaction completed
                Object obj = dataSnapshot == null ? null : dataSnapshot.getValue();
                Log.e("QQQQ", "xxxxxxxx transaction post is: " + obj);
                // Runs in onComplete whatever the values of databaseError and committed, so the
                // post is marked as reported even when the increment did not commit.
                // neverReportOnThisPost reads this cache.
                LocalCacheHelper.cacheReportedPostIDJSON(context, postId);
            }
        });
    }

    /**
     * Returns 0 when the map has not been created, when the post has no entry, or when reading the
     * entry throws.
     */
    public static int getCorrectPoint(String postId) {
        int correctCount = 0;

        if(correctCountMap == null) {
            return 0;
        }

        // get from map
        try {
            if (correctCountMap.containsKey(postId)) {
                correctCount = correctCountMap.get(postId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return correctCount;
    }

    /**
     * Returns 0 when the map has not been created, when the reporter has no entry, or when reading
     * the entry throws.
     */
    public static int getHonorPoint(String reporterId) {
        int honorCount = 0;

        if(reporterHonorMap == null) {
            return 0;
        }

        // get from map
        try {
            if (reporterHonorMap.containsKey(reporterId)) {
                honorCount = reporterHonorMap.get(reporterId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return honorCount;
    }

    /**
     * Adds counts only to posts whose disappear time is nonzero, and zero counts are left out. For
     * example, a correct count of 3 with honor 0 adds only the "report correct: 3" line.
     */
    public static String getSnippetWithCorrectCount(Context context, PokemonGeoPojo pokemonGeoPojo) {
        String snippet = pokemonGeoPojo.getSnippet();

        if(pokemonGeoPojo.getDisappearTime() != 0) {
            int correctCount = getCorrectPoint(pokemonGeoPojo.getPostId());
            if(correctCount > 0) {
                snippet += "\n\n" + context.getString(R.string.report_correct) + ": " + correctCount;
            }
            int honorCount = getHonorPoint(pokemonGeoPojo.getPoster());
            if(honorCount > 0) {
                snippet += "\n" + context.getString(R.string.reporter_honor) + ": " + honorCount;
            }
        }

        return snippet;
    }


    /**
     * Returns true only when the cached JSON parses and lacks the post ID as a key. If parsing
     * fails the result stays false, so the post is treated as already reported.
     */
    public static boolean neverReportOnThisPost(Context context, String postID) {
        boolean isHaveNotReported = false;

        String jsonString = LocalCacheHelper.readReportedPostIDJSON(context);

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(!jsonObject.has(postID)) {
                isHaveNotReported = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isHaveNotReported;
    }

    /**
     * Returns an empty string when the JSON cannot be parsed or has no "post_id" string.
     */
    public static String getPostIDFromJson(String jsonString) {
        String postID = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            postID = jsonObject.getString("post_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postID;
    }

    public static void cacheHonorPoint(Context context, int point) {
        LocalCacheHelper.cacheIntPref(context, PointHelper.PREF_TAG_HONOR_POINT, point);
    }

    public static int readCachedHonorPoint(Context context) {
        // Returns 0 when nothing has been cached yet.
        return LocalCacheHelper.readIntPref(context, PointHelper.PREF_TAG_HONOR_POINT, 0);
    }
}
