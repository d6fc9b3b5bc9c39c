// Stand-in for SmartRefreshLayout 1.1.x: called when a pull up or reaching the end of the content starts loading more; only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
