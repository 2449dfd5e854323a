/*
 * Forwards warnings to Android's Log.w only when Constants.LOGGING is true; otherwise it drops
 * them.
 */
package com.pelrovel.app.ex.imgur;

public class aLog {

	public static void w(String TAG, String message) {
		if(Constants.LOGGING) {
			android.util.Log.w(TAG, message);
		}
	}
}
