package com.dorvinex.shop.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a gap of the given height in pixels below each item of a list. */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;

    public SimplePaddingDecoration(Context context, int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }
}
