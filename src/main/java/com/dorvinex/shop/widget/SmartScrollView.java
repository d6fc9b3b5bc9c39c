/*
 * Tracks the top and bottom state across scroll changes and calls the listener only on transitions
 * into an edge, so the listener hears once per arrival rather than on every scroll step.
 */
package com.dorvinex.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that tells when it reaches its top or its bottom. */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener mListener;
    /**
     * Starts true, so the view resting at position 0 is not reported as newly reaching the top.
     */
    private boolean atTop = true;
    private boolean atBottom;

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    public boolean isScrolledToBottom() {
        View child = getChildAt(0);
        // Adds the scroll offset to the visible content height and compares the sum with the
        // single child's height. With no child, it never counts as the bottom.
        return child != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = getScrollY() == 0;
        boolean bottom = isScrolledToBottom();
        if (mListener != null) {
            if (bottom && !atBottom) mListener.onScrolledToBottom();
            if (top && !atTop) mListener.onScrolledToTop();
        }
        // The state is updated even without a listener, so a listener set later hears only new
        // arrivals.
        atTop = top;
        atBottom = bottom;
    }
}
