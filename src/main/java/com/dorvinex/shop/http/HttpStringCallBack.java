package com.dorvinex.shop.http;

/** Answer of BaseHttpUtil.doGet1, delivered on the main thread. */
public interface HttpStringCallBack {
    void onSuccess(Object result);

    void onFailure(int code, String msg);
}
