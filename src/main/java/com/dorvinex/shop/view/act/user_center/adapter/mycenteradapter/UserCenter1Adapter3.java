/*
 * Binds MySupplierBean order entries to cells with a network image, a name and a count badge, and
 * opens home_basewebview with the entry's URL on tap.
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

public class UserCenter1Adapter3 extends BaseQuickAdapter<MySupplierBean.DataBean.ListBean.OrderBean,BaseViewHolder> {
    /**
     * Kept for the click listeners and the image loading done on every bind.
     */
    private Context context;

    public UserCenter1Adapter3(Context context, @LayoutRes int layoutResId, @Nullable List<MySupplierBean.DataBean.ListBean.OrderBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MySupplierBean.DataBean.ListBean.OrderBean item) {
        // The listener is rebuilt on each bind and makes no URL check, so every tap starts the web
        // view.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
        new BassImageUtil().ImageInitNet(context,item.getImg(), (ImageView) holder.getView(R.id.img));
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(item.getName());
        TextView tip = (TextView) holder.getView(R.id.tip);
        // Exactly "0" hides the badge, and any other string, such as "120", is shown unchanged
        // with no "99+" cap. Visibility is set on both branches because a recycled cell may have
        // been hidden by an earlier item.
        if (item.getNum().equals("0")){
            tip.setVisibility(View.GONE);
        }else{
            tip.setVisibility(View.VISIBLE);
            tip.setText(item.getNum());
        }
    }
}
