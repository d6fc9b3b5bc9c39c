package com.dorvinex.shop.view.act.fenlei.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Gallery pager: the pages beside the current one peek in through the side padding, smaller and
 * paler, and grow to full size as they are swiped to the middle.
 */
public class ViewPagerTransform extends ViewPager {

    public ViewPagerTransform(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setPageTransformer(false, (page, position) -> {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            float offset = width > 0 ? Math.abs(position - (float) getPaddingLeft() / width) : 0;
            float scale = Math.max(0.85f, 1 - offset * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.6f, 1 - offset * 0.4f));
        });
    }
}
