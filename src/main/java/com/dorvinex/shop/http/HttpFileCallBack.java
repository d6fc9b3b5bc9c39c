package com.dorvinex.shop.http;

import java.io.File;

/** Progress and end of BaseHttpUtil.doDownloadFile, delivered on the main thread. */
public interface HttpFileCallBack {
    /** progress runs from 0 to 1; networkSpeed is in bytes per second. */
    void inProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    void onSuccess(File file);

    void onError(Exception e);
}
