/*
 * Returns wall-clock time in milliseconds since the epoch through one static call.
 */
package com.pelrovel.app.ex.helper;

public class DateTimeUtils {
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
