package com.dorvinex.shop.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorvinex.shop.util.DisplayUtil;

/** Loads images into ImageViews with Glide. */
public class BassImageUtil {
    public void ImageInitNet(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Shows the whole picture (ad banners). */
    public void ImageInitNet2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    /** Decodes at most about 300 px (list thumbnails). */
    public void ImageInitNet300X(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.overrideOf(300)).into(imageView);
    }

    /** Decodes at most about 800 px (article pictures). */
    public void ImageInitNet800X(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.overrideOf(800)).into(imageView);
    }

    /** A URL or a resource id, cropped to a circle (avatars). */
    public void ImageInitCircular(Context context, Object image, ImageView imageView) {
        Glide.with(context).load(image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Rounded corners of radiusDp (0: square corners). */
    public void ImageInitCirBead(Context context, String url, ImageView imageView, int radiusDp) {
        rounded(context, Glide.with(context).load(url), radiusDp).into(imageView);
    }

    public void ImageInitDrawable(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** An animated (GIF) resource, with corners as in ImageInitCirBead. */
    public void ImageInitGif(Context context, int resId, ImageView imageView, int radiusDp) {
        rounded(context, Glide.with(context).load(resId), radiusDp).into(imageView);
    }

    private static <T> RequestBuilder<T> rounded(Context context, RequestBuilder<T> request, int radiusDp) {
        if (radiusDp <= 0) return request;
        return request.apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, radiusDp))));
    }
}
