package com.dorvinex.shop.http;

/** Answer of a BaseHttpUtil request, delivered on the main thread. */
public interface HttpPostCallBack {
    /** result is the response body text. */
    void onSuccess(Object result);

    /** code: HTTP status, 100012 for a timeout, 11 for another network error. */
    void onFailure(int code, String msg);
}
