/*
 * Binds MySupplierBean footer entries to cells with a network image, a name label and a count
 * badge, and routes taps by URL. Home and cart URLs open Tomain with an "id" extra, users URLs
 * open MyCenterShopKeeper and close the current screen, /users/tpl-1 URLs start nothing, and other
 * URLs open home_basewebview. Because of the finish call, the context must be an Activity.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterShopKeeper;
import com.dorvinex.shop.view.act.user_center.bean.MySupplierBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter1Adapter4 extends BaseQuickAdapter<MySupplierBean.DataBean.ListBean.FootBean,BaseViewHolder> {
    private Context context;


    public UserCenter1Adapter4(Context context, @LayoutRes int layoutResId, @Nullable List<MySupplierBean.DataBean.ListBean.FootBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MySupplierBean.DataBean.ListBean.FootBean item) {
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUrl().equals("/")){
                    Intent intent = new Intent(context,Tomain.class);
                    intent.putExtra("id","home");
                    context.startActivity(intent);
                }else if(item.getUrl().endsWith("/cart")){
                    Intent intent = new Intent(context,Tomain.class);
                    intent.putExtra("id","cart");
                    context.startActivity(intent);
                }else if(item.getUrl().endsWith("/users")||item.getUrl().endsWith("/users/")){
                    // This starts MyCenterShopKeeper and then casts the context to Activity to
                    // finish the current screen, so a non-Activity context throws
                    // ClassCastException here.
                    Intent intent = new Intent(context,MyCenterShopKeeper.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }else if (item.getUrl().endsWith("/users/tpl-1/")||item.getUrl().endsWith("/users/tpl-1")){

                }else{
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        new BassImageUtil().ImageInitNet(context,item.getImg(), (ImageView) holder.getView(R.id.img));
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(item.getName());
        // Both colors are set so that a recycled cell never keeps the highlight.
        if (item.getName().equals("个人中心")){
            tv.setTextColor(0xffff3333);
        }else{
            tv.setTextColor(0xff333333);
        }

        TextView tip = (TextView) holder.getView(R.id.tip);
        // A count of "0" hides the badge, and anything else is shown unchanged with no "99+" cap.
        // A null count makes equals throw, and the catch hides the badge.
        try {
            if (item.getNum().equals("0")){
                tip.setVisibility(View.GONE);
            }else{
                tip.setVisibility(View.VISIBLE);
                tip.setText(item.getNum());
            }
        }catch (Exception e){
            tip.setVisibility(View.GONE);
        }
    }
}
