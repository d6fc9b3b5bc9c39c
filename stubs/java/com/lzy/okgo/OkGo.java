/*
 * Stand-in for OkGo 3.x (com.lzy.okgo): only the members this app calls. It owns the one OkHttpClient
 * that the app's BaseHttpUtil sends through, so cancelTag cancels those calls.
 */
package com.lzy.okgo;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final long DEFAULT_MILLISECONDS = 60000;
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
