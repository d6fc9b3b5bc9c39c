/*
 * Keeps the direction of the latest scroll step and, when scrolling stops, calls onLoadMore if
 * that step moved the content up and the last item is fully visible. The list's layout manager
 * must be a LinearLayoutManager or a subclass such as GridLayoutManager.
 */
package com.dorvinex.shop.view.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Calls onLoadMore when a list comes to rest after an upward swipe with its last item fully shown. */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean slidingUpward;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Any other layout manager makes this cast throw ClassCastException.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (slidingUpward && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy means the content moved up. Only the last step before the list goes idle
        // decides.
        slidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
