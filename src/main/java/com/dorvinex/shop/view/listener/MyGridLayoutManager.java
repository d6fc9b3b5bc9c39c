/*
 * A GridLayoutManager with the given span count and default vertical orientation, adding nothing.
 */
package com.dorvinex.shop.view.listener;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
