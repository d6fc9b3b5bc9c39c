package com.dorvinex.shop.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the list divider between the cells of a page of a HorizontalPageLayoutManager: a line at
 * the right of each cell but the last column and below each cell but the last row.
 */
public class PagingItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final HorizontalPageLayoutManager mLayoutManager;

    public PagingItemDecoration(Context context, HorizontalPageLayoutManager layoutManager) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mLayoutManager = layoutManager;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = Math.max(1, Math.max(mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight()));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child) % mLayoutManager.onePageSize;
            if (index % mLayoutManager.columns < mLayoutManager.columns - 1) {
                mDivider.setBounds(child.getRight() - size, child.getTop(), child.getRight(), child.getBottom());
                mDivider.draw(c);
            }
            if (index / mLayoutManager.columns < mLayoutManager.rows - 1) {
                mDivider.setBounds(child.getLeft(), child.getBottom() - size, child.getRight(), child.getBottom());
                mDivider.draw(c);
            }
        }
    }
}
