/*
 * Holds fixed settings for image uploads: a logging switch read by aLog, client credentials, a
 * redirect address, and a Client-ID header builder.
 */
package com.pelrovel.app.ex.imgur;

public class Constants {
    public static final boolean LOGGING = false;

    public static final String MY_IMGUR_CLIENT_SECRET = "";
    public static final String MY_IMGUR_REDIRECT_URL = "http://android";
    public static String MY_IMGUR_CLIENT_ID = "";

    public static String getClientAuth() {
        return "Client-ID " + MY_IMGUR_CLIENT_ID;
    }
}
