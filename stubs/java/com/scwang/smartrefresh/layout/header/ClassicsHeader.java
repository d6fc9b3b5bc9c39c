// Stand-in for SmartRefreshLayout 1.1.x ClassicsHeader: the pull-down header showing the refresh state and the last update time;
// only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {
    private final TextView mTitle;
    private final TextView mLastUpdate;
    private DateFormat mFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());
    private Date mLastTime = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Only a title and a time line are built here, while the library's header also shows an
        // arrow and a progress image beside them.
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setTextColor(0xff666666);
        mLastUpdate = new TextView(context);
        mLastUpdate.setTextSize(12);
        mLastUpdate.setTextColor(0xff7c7c7c);
        addView(mTitle);
        addView(mLastUpdate);
        onPull(false);
        setLastUpdateTime(mLastTime);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdate.setText(mFormat.format(time));
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mFormat = format;
        return setLastUpdateTime(mLastTime);
    }

    public void onPull(boolean releaseToRefresh) {
        mTitle.setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        mTitle.setText("正在刷新...");
    }

    public void onFinish(boolean success) {
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        setLastUpdateTime(new Date());
    }
}
