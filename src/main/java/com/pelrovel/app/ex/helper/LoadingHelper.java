package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelrovel.app.ex.R;

/**
 * One loading dialog at a time; showing a new one dismisses the previous.
 */
public class LoadingHelper {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            // the activity that owned the dialog is already gone
            e.printStackTrace();
        }
        loadingDialog = null;
    }
}
