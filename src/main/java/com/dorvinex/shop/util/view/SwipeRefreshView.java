package com.dorvinex.shop.util.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The pull-to-refresh frame of the home page. */
public class SwipeRefreshView extends SwipeRefreshLayout {
    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
