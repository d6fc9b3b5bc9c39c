// Stand-in for Umeng share SDK 6.x UMImage: only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle { QUALITY }

    public CompressStyle compressStyle;
    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) { image = bitmap; }
    public UMImage(Context context, String url) { image = url; }
    public UMImage(Context context, int resId) { image = resId; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
