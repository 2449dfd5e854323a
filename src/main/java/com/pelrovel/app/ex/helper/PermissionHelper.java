/*
 * Reports whether the caller or this app holds the external-storage write permission.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {
    public static boolean canWrite(Context context) {
        int result = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return (result == PackageManager.PERMISSION_GRANTED);
    }
}
