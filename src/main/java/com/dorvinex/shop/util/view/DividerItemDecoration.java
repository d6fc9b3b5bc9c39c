package com.dorvinex.shop.util.view;

import android.content.Context;

/** A list divider line between items for a horizontal (0) or vertical (1) list. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
