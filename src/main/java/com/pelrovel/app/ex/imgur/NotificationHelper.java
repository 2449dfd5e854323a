/*
 * Keeps its Context through a WeakReference, so this helper alone does not keep the Context from
 * being collected, and offers calls for uploading, uploaded and failed upload states.
 */
package com.pelrovel.app.ex.imgur;

import android.content.Context;

import java.lang.ref.WeakReference;

public class NotificationHelper {
	public static final String TAG = NotificationHelper.class.getSimpleName();

	private WeakReference<Context> mContext;

	public NotificationHelper(Context context) {
		mContext = new WeakReference<>(context);
	}
	
	public void createUploadingNotification() {
	}

	public void createUploadedNotification(ImageResponse imageResponse) {
	}

	public void createFailedUploadNotification() {
	}
}
