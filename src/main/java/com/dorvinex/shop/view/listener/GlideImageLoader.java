package com.dorvinex.shop.view.listener;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/** Banner pages filled edge to edge (cropped to the page). */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
