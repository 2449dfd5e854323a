/*
 * Static helpers shared by screens, each working on its own. They read package info, start
 * activities through intents or hand off to PokeInfoActivity, and keep no state.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ListView;

import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.customize.TextOnlyActivity;

import java.util.Arrays;
import java.util.HashSet;

public class CommonHelper {
    private static final String SUPPORT_EMAIL = "support@pelrovel.example";

    /**
     * The manifest's versionName, or "" when it can't be read.
     */
    public static String getCurrentVersionName(Context context) {
        try {
            // Flags 0: only the basic package info is needed for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void sendMail(Context context, String subject, String body) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto. The subject is also
        // used as the chooser's title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void openTextActivity(Context context, String title, String text, boolean isHtml) {
        Intent intent = new Intent(context, TextOnlyActivity.class);
        intent.putExtra(TextOnlyActivity.TEXT_ACTIVITY_TITLE, title);
        intent.putExtra(TextOnlyActivity.TEXT_ACTIVITY_MAIN_TEXT, text);
        intent.putExtra(TextOnlyActivity.IS_HTML, isHtml);
        context.startActivity(intent);
    }

    public static HashSet<String> convertStringArrToHashSet(String[] arr) {
        // Duplicates collapse into one entry, and the array's order is not kept.
        return new HashSet<>(Arrays.asList(arr));
    }

    /**
     * All the work is done by PokeInfoActivity's static method.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        PokeInfoActivity.setListViewHeightBasedOnItems(listView);
    }
}
