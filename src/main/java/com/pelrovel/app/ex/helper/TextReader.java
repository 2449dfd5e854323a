/*
 * Reads a raw resource into memory in 8 KB chunks and decodes the collected bytes as UTF-8, so
 * callers get the whole text as one string.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextReader {
    /**
     * Reads a raw resource as UTF-8 text. A read failure gives "".
     */
    public static String readText(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and writing just n bytes keeps a short last
            // chunk from adding stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
