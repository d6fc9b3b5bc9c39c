/*
 * Wraps the OkHttp client held by OkGo. Each public method builds a body or query, passes the URL
 * through resolve and builder, and hands the call to send; downloads instead stream the body to a
 * file in their own callback. The session and domain are not stored in the instance but read from
 * AppPreferences (cookie12, domain12) at request time, so every instance uses the current values.
 * Cancelled calls report nothing to their callbacks, so a screen that called closeHttp gets no
 * late answers.
 */
package com.dorvinex.shop.http;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form fields to the shop server. A path ("/api/...") goes to http://{domain12}{Http_BaseTwo};
 * a full URL is used as given. Requests carry the session cookie, are tagged with this object
 * (closeHttp / OkGo.cancelTag) and answer on the main thread.
 */
public class BaseHttpUtil {
    /**
     * Failure code for a timed-out call; it lies outside the HTTP status range, so it cannot be
     * mistaken for a status.
     */
    private static final int CODE_TIMEOUT = 100012;
    /**
     * Failure code for any other IOException raised before a response arrived; it is below 100, so
     * it also differs from real HTTP statuses.
     */
    private static final int CODE_NETWORK = 11;

    /**
     * params must not be null, since form iterates it; entries with a null key or value are
     * skipped.
     */
    public void doPost(String url, Map<?, ?> params, HttpPostCallBack callBack) {
        send(post(url, form(params), cookie()), callBack);
    }

    /**
     * Builds exactly the same request as doPost.
     */
    public void doPost1(String url, Map<?, ?> params, HttpPostCallBack callBack) {
        send(post(url, form(params), cookie()), callBack);
    }

    /** Logging in starts a new session, so no old session cookie is sent. */
    public void doPost_login(String url, Map<?, ?> params, HttpPostCallBack callBack) {
        // Passing null to builder leaves out the Cookie header entirely.
        send(post(url, form(params), null), callBack);
    }

    /** Uploads the fields as multipart/form-data. */
    public void doPostUpFile(String url, Map<?, ?> params, HttpPostCallBack callBack) {
        // Only text parts are added: each value's toString() becomes the part, so a File value
        // would be sent as its path string, not its contents.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.addFormDataPart(e.getKey().toString(), e.getValue().toString());
            }
        }
        send(post(url, body.build(), cookie()), callBack);
    }

    /** GETs url with the given cookie; params (may be null) go into the query. */
    public void doGet1(String url, String cookie, Map<?, ?> params, final HttpStringCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException if the resolved URL is not a valid http or
        // https URL; query parameters already in url are kept and the new ones are appended.
        HttpUrl.Builder b = HttpUrl.get(resolve(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.addQueryParameter(e.getKey().toString(), e.getValue().toString());
                }
            }
        }
        // The cookie argument takes the place of the stored one, and null sends no Cookie header;
        // the adapter forwards send's results unchanged to the HttpStringCallBack.
        send(builder(b.build().toString(), cookie).get().build(), new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }

    /** Downloads url into dir/fileName, reporting progress about every 300 ms. */
    public void doDownloadFile(final String dir, final String fileName, String url, final HttpFileCallBack callBack) {
        // Not routed through send, because the body must be streamed to disk instead of read whole
        // into a string.
        Request request = builder(resolve(url), cookie()).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancelling through closeHttp also arrives here as an IOException; it is dropped
                // so no callback reaches a closed screen.
                if (!call.isCanceled()) HttpUtils.runOnUiThread(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it takes the same onError path
                    // as network errors.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File folder = new File(dir);
                    // The mkdirs result is ignored; if the folder cannot be created,
                    // FileOutputStream throws and onError runs.
                    folder.mkdirs();
                    final File file = new File(folder, fileName);
                    // contentLength is -1 when the server sends no length; progress then uses the
                    // bytes received so far as the total.
                    final long total = response.body().contentLength();
                    long done = 0, lastDone = 0, lastTime = System.currentTimeMillis();
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            // Reports at most once per 300 ms; speed is the bytes since the last
                            // report scaled to one second, e.g. 150000 bytes in 300 ms gives
                            // 150000 * 1000 / 300 = 500000 B/s.
                            if (now - lastTime >= 300) {
                                progress(callBack, done, total, (done - lastDone) * 1000 / (now - lastTime));
                                lastDone = done;
                                lastTime = now;
                            }
                        }
                    }
                    // Final report with speed 0, so listeners reach a ratio of 1 even when the
                    // last chunk arrived within 300 ms of the previous report.
                    progress(callBack, done, total, 0);
                    HttpUtils.runOnUiThread(() -> callBack.onSuccess(file));
                } catch (final IOException e) {
                    // Read and write errors after a cancellation are silenced in the same way.
                    if (!call.isCanceled()) HttpUtils.runOnUiThread(() -> callBack.onError(e));
                } finally {
                    // Closes the response on every path, which releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * OkGo cancels both queued and running calls whose tag is this instance; calls made by other
     * BaseHttpUtil instances carry other tags and go on.
     */
    public void closeHttp() {
        OkGo.getInstance().cancelTag(this);
    }

    private static void progress(final HttpFileCallBack callBack, final long done, final long total, final long speed) {
        // With an unknown length (total -1 or 0) the bytes received serve as the size, so the
        // ratio is 1 and the division never uses zero; with nothing received yet the ratio is 0.
        final long size = total > 0 ? total : done;
        HttpUtils.runOnUiThread(() -> callBack.inProgress(done, size, size > 0 ? (float) done / size : 0f, speed));
    }

    private static String cookie() {
        // Read on every request, so a cookie saved after login applies to the next call; null when
        // none has been stored.
        return AppPreferences.getString(BaseApp.getContext(), "cookie12");
    }

    private static String resolve(String url) {
        if (url.startsWith("http")) return url;
        return "http://" + AppPreferences.getString(BaseApp.getContext(), "domain12", Constants.Http_BaseOne)
                + Constants.Http_BaseTwo + url;
    }

    private static RequestBody form(Map<?, ?> params) {
        // FormBody sends application/x-www-form-urlencoded; entries with a null key or value are
        // dropped, not sent empty.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey().toString(), e.getValue().toString());
            }
        }
        return body.build();
    }

    private Request post(String url, RequestBody body, String cookie) {
        return builder(resolve(url), cookie).post(body).build();
    }

    private Request.Builder builder(String url, String cookie) {
        // The tag is what closeHttp matches on; a null cookie adds no header.
        Request.Builder b = new Request.Builder().url(url).tag(this);
        if (cookie != null) b.header("Cookie", cookie);
        return b;
    }

    private void send(Request request, final HttpPostCallBack callBack) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (call.isCanceled()) return;
                // Only SocketTimeoutException counts as a timeout; every other IOException, such
                // as an unreachable host, gets CODE_NETWORK, and String.valueOf turns a null
                // message into the text "null".
                final int code = e instanceof SocketTimeoutException ? CODE_TIMEOUT : CODE_NETWORK;
                HttpUtils.runOnUiThread(() -> callBack.onFailure(code, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                final int code = response.code();
                try {
                    // The body is read here on the OkHttp thread, before the hop to the main
                    // thread, because it can no longer be read once the response is closed.
                    body = response.body().string();
                } catch (IOException e) {
                    // A failed body read is reported like a network failure, with the same
                    // cancellation check and code mapping.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // isSuccessful covers statuses 200 to 299; any other status goes to onFailure with
                // the status as code and the raw body text as msg.
                if (response.isSuccessful()) {
                    HttpUtils.runOnUiThread(() -> callBack.onSuccess(body));
                } else {
                    HttpUtils.runOnUiThread(() -> callBack.onFailure(code, body));
                }
            }
        });
    }
}
