/*
 * Binds one counter cell of the agent user center: a number above a label. A tap opens the entry's
 * URL in home_basewebview. No image is loaded here.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.bean.UserAgentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter4Adapter2 extends BaseQuickAdapter<UserAgentBean.DataBean.ListBean.CyzBean, BaseViewHolder> {
    private Context context;

    public UserCenter4Adapter2(Context context, @LayoutRes int layoutResId, @Nullable List<UserAgentBean.DataBean.ListBean.CyzBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserAgentBean.DataBean.ListBean.CyzBean item) {
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
        TextView tv= (TextView) helper.getView(R.id.tv);
        // Appending an empty string turns the count into text, whatever type getNum returns, so
        // setText always gets a string.
        tv.setText(item.getNum()+"");

        TextView tv2= (TextView) helper.getView(R.id.tv2);
        // The label goes in tv2, below the number shown in tv.
        tv2.setText(item.getName());

    }
}
