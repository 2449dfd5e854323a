package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Keeps the UI language chosen in the settings and applies it to each screen's context.
 */
public class LocaleHelper {
    private static final String PREF_TAG_UI_LANGUAGE = "PREF_TAG_UI_LANGUAGE";

    /**
     * Applies the stored language, or the device language when none was chosen.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getCachedLanguage(context));
    }

    /**
     * Stores the language, then applies it. Screens built afterwards pick it up in
     * attachBaseContext.
     */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(PREF_TAG_UI_LANGUAGE, language).commit();
        return updateResources(context, language);
    }

    public static String getCachedLanguage(Context context) {
        return context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE)
                .getString(PREF_TAG_UI_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static boolean isChinese(Context context) {
        return getCachedLanguage(context).contains("zh");
    }

    public static boolean isKorean(Context context) {
        return getCachedLanguage(context).contains("ko");
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }
}
