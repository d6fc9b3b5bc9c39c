/*
 * A RecyclerView layout manager that splits items into pages of rows times columns cells, placed
 * side by side. Each page fills row by row, and every cell gets an equal share of the inner width
 * and height. A single offsetX is the scroll state. onLayoutChildren sets the cell size and total
 * width, and scrollHorizontallyBy moves the offset within bounds. Both then call fill, which
 * rebuilds the visible views from offsetX. Scroll offset, range and extent come from these same
 * values, which lets a paging helper find page boundaries.
 */
package com.dorvinex.shop.util.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns cells that follow each other horizontally,
 * filling each page row by row. Scrolls sideways; PagingScrollHelper snaps it to whole pages.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    final int rows;
    final int columns;
    /**
     * Items per page, for example 2 rows × 4 columns = 8.
     */
    final int onePageSize;
    /**
     * How far the content is scrolled in pixels, kept between 0 and totalWidth minus one page
     * width.
     */
    private int offsetX;
    private int totalWidth;
    private int itemWidth;
    private int itemHeight;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** With a height that is not fixed, the grid is as high as rows times the first item's height. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        // An exact height or an empty adapter uses the default measuring. Otherwise the first item
        // sets the height.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Position 0 is measured at one cell's width with free height, and the grid height is that
        // height times rows. The view is then handed back to the recycler.
        View child = recycler.getViewForPosition(0);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        recycler.recycleView(child);
        setMeasuredDimension(width, View.resolveSize(height, heightSpec));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        // Pre-layout is skipped, so no pre-layout pass is done for item animations.
        if (state.isPreLayout()) return;
        itemWidth = pageWidth() / columns;
        itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        // Rounds up: with 10 items and 8 per page there are 2 pages, so totalWidth is 2 ×
        // pageWidth.
        int pages = (getItemCount() + onePageSize - 1) / onePageSize;
        totalWidth = pages * pageWidth();
        // Clamps the kept offset after the data or the size changes, so a shrunk list never leaves
        // the view scrolled past its last page.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - pageWidth()));
        fill(recycler);
    }

    /**
     * Page and cell give the position. With 4 columns, cells 100 wide and 8 per page, position 10
     * lands on page 1 at column 2, so left is pageWidth + 200 − offsetX.
     */
    private Rect frame(int position) {
        int page = position / onePageSize;
        int index = position % onePageSize;
        int left = getPaddingLeft() + page * pageWidth() + (index % columns) * itemWidth - offsetX;
        int top = getPaddingTop() + (index / columns) * itemHeight;
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All views are scrapped first and only the visible ones are added back, so each pass
        // rebuilds the screen.
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            Rect r = frame(i);
            // Cells fully off either side are not bound, so only the visible page or two of cells
            // hold views.
            if (r.right <= 0 || r.left >= getWidth()) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, r.left, r.top, r.right, r.bottom);
        }
        // Scrap that was not reused is recycled from a copy, because recycling removes entries
        // from the live scrap list.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset is clamped before moving, and the distance actually moved is returned. At
        // either end this is 0, which tells RecyclerView that the scroll stopped.
        int target = Math.max(0, Math.min(offsetX + dx, totalWidth - pageWidth()));
        int moved = target - offsetX;
        offsetX = target;
        fill(recycler);
        return moved;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
