// Stand-in for SmartRefreshLayout 1.1.x: the refresh layout as the app drives it; only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    ClassicsHeader getRefreshHeader();

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);
}
