/*
 * Binds MySupplierBean nav value entries to cells with a network image and a name, and opens
 * home_basewebview with the entry's URL on each tap.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.bean.MySupplierBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter1Adapter5 extends BaseQuickAdapter<MySupplierBean.DataBean.ListBean.NavBean.ValueBean,BaseViewHolder> {
    private Context context;

    public UserCenter1Adapter5(Context context, @LayoutRes int layoutResId, @Nullable List<MySupplierBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MySupplierBean.DataBean.ListBean.NavBean.ValueBean item) {
        // The listener captures the final item parameter, and each bind replaces the earlier
        // listener, so a recycled cell opens the URL of its current entry. No URL check is made.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
        // The image is loaded with the adapter's context into the holder's img view on every bind.
        new BassImageUtil().ImageInitNet(context,item.getImg(), (ImageView) holder.getView(R.id.img));
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(item.getName());
    }
}
