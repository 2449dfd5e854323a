package com.pelrovel.app.ex.constant;

/**
 * App-wide flags and constants. The flags are loaded from preferences by MyApplication and kept in
 * step by the screens that change them.
 */
public class Envproperty {
    public static boolean isNoAd = false;
    public static boolean isUserEnableNotification = true;
    public static boolean shouldEnableNotification = true;
    public static boolean shouldShowIV = true;

    public static final String base64EncodedPublicKey = "";
    public static final String PRUCHASE_NO_AD_ID = "no_ad";
    public static final String APP_SHARE_LINK = "https://play.google.com/store/apps/details?id=com.pelrovel.app.ex";

    /**
     * The system property pelrovel.server, when set, replaces the scheme and host of a remote URL,
     * e.g. "http://127.0.0.1:8080/" turns "https://api.example/pokemon?lat=1" into
     * "http://127.0.0.1:8080/pokemon?lat=1". Without it the URL is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("pelrovel.server");
        return server == null ? url : server + url.replaceFirst("^https?://[^/]+/", "");
    }
}
