/*
 * Lays out every adapter item in one pass, flowing items left to right inside the padding. When
 * the next item would pass the right edge, it starts a new row below the tallest item of the
 * current row.
 */
package com.dorvinex.shop.view.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Places items left to right and wraps to a new line when one no longer fits (spec option chips). */
public class MyLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps the current children so each layout pass rebuilds every row from position 0.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // The x > left check keeps an item wider than the row on its line instead of wrapping
            // it onto an empty line. With zero padding, a width of 300 and two 120-wide chips, x =
            // 240 and 240 + 120 > 300, so the third chip starts the next row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            x += w;
            // A row's height is that of its tallest item, and it is the step down taken when
            // wrapping.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
