/*
 * Sends JSON bodies by POST through one AsyncHttpClient that all callers share, passing the given
 * path through Envproperty.serverUrl to get the target address.
 */
package com.pelrovel.app.ex.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelrovel.app.ex.constant.Envproperty;

import cz.msebera.android.httpclient.entity.StringEntity;

public class HttpRestClient {
    /**
     * A single static instance for the process, so every postJSON call goes through the same
     * client and its settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Posts a JSON body; the handler hears the answer on the calling thread's looper.
     */
    public static void postJSON(Context context, String url, String jsonString, ResponseHandlerInterface responseHandler) {
        // The body is encoded as UTF-8 so that non-ASCII text keeps its characters; the JSON
        // content type is passed separately to post.
        StringEntity entity = new StringEntity(jsonString, "UTF-8");
        client.post(context, Envproperty.serverUrl(url), entity, "application/json", responseHandler);
    }
}
