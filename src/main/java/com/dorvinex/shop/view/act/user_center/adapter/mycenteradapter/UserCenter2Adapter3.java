/*
 * Binds one entry of a two-column grid: a circular image, two text lines, and a tap that opens the
 * item's URL in home_basewebview. UserCenter3Adapter builds this kind of grid for type-1 sections.
 * Its body matches UserCenter3Adapter3, but its element type is the ValueBean of
 * UserShopKeeperBean rather than UserDistributorBean.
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
import com.dorvinex.shop.view.act.user_center.bean.UserShopKeeperBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter2Adapter3 extends BaseQuickAdapter<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean, BaseViewHolder> {
    private Context context;

    public UserCenter2Adapter3(Context context, @LayoutRes int layoutResId, @Nullable List<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean item) {
        // The library calls this for every bind, so a recycled holder gets a fresh listener that
        // captures the current item. The item's URL string goes into the "url" extra, and
        // home_basewebview reads it.
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
        // ImageInitCircular is used, not ImageInitNet as in the single-label adapters. This
        // matches the two-line layout that also fills name1 and name2.
        new BassImageUtil().ImageInitCircular(context,item.getImg(),(ImageView)helper.getView(R.id.img));
        TextView name1= (TextView) helper.getView(R.id.name1);
        name1.setText(item.getName());
        TextView name2= (TextView) helper.getView(R.id.name2);
        name2.setText(item.getName2());
    }
}
