/*
 * Binds MySupplierBean "my" entries to cells with a network image and one label, and opens
 * home_basewebview with the entry's URL when a cell is tapped.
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

public class UserCenter1Adapter extends BaseQuickAdapter<MySupplierBean.DataBean.ListBean.MyBean,BaseViewHolder> {
    private Context context;

    public UserCenter1Adapter(Context context, @LayoutRes int layoutResId, @Nullable List<MySupplierBean.DataBean.ListBean.MyBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MySupplierBean.DataBean.ListBean.MyBean item) {
        // The listener is rebuilt on each bind, so it closes over the current item. An empty URL
        // makes the tap do nothing, so entries without a link stay inert.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.getUrl().equals("")){
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }

            }
        });
        new BassImageUtil().ImageInitNet(context,item.getImg(), (ImageView) holder.getView(R.id.img));
        TextView tv = (TextView) holder.getView(R.id.tv);
        // Name and count are joined with no separator, so name "Coupons" and count "3" show
        // "Coupons3". This adapter has no separate badge.
        tv.setText(item.getName()+item.getNum());
    }
}
