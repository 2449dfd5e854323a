package com.pelrovel.app.ex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens the way the host does and reads what they show.
 */
public class AppHost {
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * Runs each AsyncTask on its own thread and counts it from the moment it is handed over.
     */
    private static final Executor TRACKED = task -> {
        running.incrementAndGet();
        new Thread(() -> {
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        }).start();
    };

    /**
     * Resolves the launcher from the manifest, starts it and follows each screen that finishes
     * itself to the one it started.
     */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        Activity activity = start(intent);
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Starts the activity an intent names and waits until its background work is done.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ShadowPausedAsyncTask.overrideExecutor(TRACKED);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until no AsyncTask started from now on, or by start(), is running (ten
     * seconds at most).
     */
    public static void settle() throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(TRACKED);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the login behind a list's loading text has ended (ten seconds at most).
     */
    public static void loaded(View root) throws Exception {
        TextView loading = (TextView) root.findViewById(R.id.poke_info_loading_view);
        String text = root.getContext().getString(R.string.loading);
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE && text.contentEquals(loading.getText()); i++) {
            Thread.sleep(20);
            settle();
        }
    }

    /**
     * The activity, its title and the texts shown on it, one per line.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName()
                + "\nTitle: " + activity.getTitle() + "\n");
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            out.append("  ").append(text).append('\n');
        }
        return out.toString();
    }

    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() != 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() != 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
