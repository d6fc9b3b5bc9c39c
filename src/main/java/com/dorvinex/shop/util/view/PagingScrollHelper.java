/*
 * A page is the list's visible width, given by computeHorizontalScrollExtent. A fling moves one
 * page from startPage, the page noted when the drag began. When the list stops between pages it
 * snaps to the nearest one, and when it stops on a new page it reports that page. setUpRecycleView
 * must run before getPageCount or any scroll.
 */
package com.dorvinex.shop.util.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a sideways-scrolling RecyclerView move a whole page (its visible width) at a time and
 * reports the page it settles on.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage;
    private int currentPage;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning true stops RecyclerView's own fling and leaves only the page scroll; a
                // velocity of 0 scrolls back to startPage.
                int page = velocityX > 0 ? startPage + 1 : velocityX < 0 ? startPage - 1 : startPage;
                scrollToPage(page);
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int width = mRecyclerView.computeHorizontalScrollExtent();
                if (width == 0) return;
                int offset = mRecyclerView.computeHorizontalScrollOffset();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = Math.round(offset / (float) width);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: width 1080 and offset 1500 give 1.39, so page 1 and a scroll of
                    // -420 px; the next idle finds offset 1080 aligned and reports page 1.
                    if (offset % width != 0) {
                        scrollToPage(Math.round(offset / (float) width));
                    } else if (offset / width != currentPage) {
                        currentPage = offset / width;
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(currentPage);
                        }
                    }
                }
            }
        });
    }

    private void scrollToPage(int page) {
        int width = mRecyclerView.computeHorizontalScrollExtent();
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        mRecyclerView.smoothScrollBy(page * width - mRecyclerView.computeHorizontalScrollOffset(), 0);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getPageCount() {
        int width = mRecyclerView.computeHorizontalScrollExtent();
        if (width == 0) return 0;
        int range = mRecyclerView.computeHorizontalScrollRange();
        // Ceiling division: range 3000 and width 1080 give 3 pages, the last one only partly
        // filled.
        return (range + width - 1) / width;
    }
}
