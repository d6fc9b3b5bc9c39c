/*
 * Caches the three views of a footer row so an adapter can switch loading and end states without
 * looking them up again.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.R;

/** Load-more footer row (layout_refresh_footer); the adapters switch its views by load state. */
public class Home_item5_holder extends RecyclerView.ViewHolder {
    /**
     * These are public and non-final so adapters can toggle them directly.
     */
    public ProgressBar pbLoading;
    public TextView tvLoading;
    public LinearLayout llEnd;

    public Home_item5_holder(View itemView) {
        super(itemView);
        pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
        llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
    }
}
