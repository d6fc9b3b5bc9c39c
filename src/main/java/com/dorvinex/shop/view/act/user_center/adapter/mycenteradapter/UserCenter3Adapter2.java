/*
 * Binds one footer tab of the distributor user center: icon, label, optional count badge, and
 * click routing by URL. The URL checks run in order. An exact "/" or a trailing "/cart" goes to
 * Tomain with a tab id. A trailing "/users" does nothing. A trailing "/users/tpl-1" reopens
 * MyCenter and finishes the current screen. Any other URL opens in home_basewebview.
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
import com.dorvinex.shop.view.act.user_center.activity.MyCenter;
import com.dorvinex.shop.view.act.user_center.bean.UserDistributorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter3Adapter2 extends BaseQuickAdapter<UserDistributorBean.DataBean.ListBean.FootBean, BaseViewHolder> {
    private Context context;

    public UserCenter3Adapter2(Context context, @LayoutRes int layoutResId, @Nullable List<UserDistributorBean.DataBean.ListBean.FootBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserDistributorBean.DataBean.ListBean.FootBean item) {
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "/" counts as home. A full URL ending in a slash falls
                // through to the later checks.
                if (item.getUrl().equals("/")) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id","home");
                    context.startActivity(intent);
                }else if (item.getUrl().endsWith("/cart")){
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id","cart");
                    context.startActivity(intent);
                } else  if (item.getUrl().endsWith("/users")||item.getUrl().endsWith("/users/"))
                {
                }else if (item.getUrl().endsWith("/users/tpl-1/")||item.getUrl().endsWith("/users/tpl-1"))
                {
                    // Reached only for "/users/tpl-1" with or without a trailing slash.
                    // "/users/tpl-1" does not end in "/users", so the empty branch above does not
                    // take it. finish() runs after the cast to Activity, so this adapter must be
                    // given an Activity as its context.
                    Intent intent =new Intent(context,MyCenter.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }else {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        new BassImageUtil().ImageInitNet(context, item.getImg(), (ImageView) helper.getView(R.id.img));
        TextView tv= (TextView) helper.getView(R.id.tv);
        tv.setText(item.getName());
        // The label is compared by exact text. Only that one tab is drawn in the highlight ARGB
        // color. Every other label gets the dark default, and it is reset on each bind so that a
        // recycled view does not keep the highlight.
        if (item.getName().equals("我的店")){
            tv.setTextColor(0xffff3333);
        }else {
            tv.setTextColor(0xff333333);
        }
        TextView tip= (TextView) helper.getView(R.id.tip);
        // The badge shows only a count other than "0". For example, "3" shows "3" and "0" hides
        // the badge. Any exception from the check, such as a null count, also hides it instead of
        // crashing the bind.
        try {

            if (item.getNum().equals("0")){
                tip.setVisibility(View.GONE);
            }else {
                tip.setVisibility(View.VISIBLE);
                tip.setText(item.getNum());
            }
        }catch (Exception e){
            tip.setVisibility(View.GONE);
        }
    }

}
