/*
 * Binds one footer tab of the agent user center. Its routing mirrors UserCenter3Adapter2 with the
 * two user-center cases swapped. A trailing "/users" opens MyCenterShopKeeper and finishes the
 * current screen. A trailing "/users/tpl-1" does nothing. "/" and "/cart" go to Tomain with a tab
 * id, and anything else opens in home_basewebview.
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
import com.dorvinex.shop.view.act.user_center.bean.UserAgentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter4Adapter1 extends BaseQuickAdapter<UserAgentBean.DataBean.ListBean.FootBean, BaseViewHolder> {
    private Context context;

    public UserCenter4Adapter1(Context context, @LayoutRes int layoutResId, @Nullable List<UserAgentBean.DataBean.ListBean.FootBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserAgentBean.DataBean.ListBean.FootBean item) {
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "/" must match exactly. A trailing-slash URL such as "/users/" is checked by the
                // suffix tests below instead.
                if (item.getUrl().equals("/")) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "home");
                    context.startActivity(intent);
                } else if (item.getUrl().endsWith("/cart")) {
                    Intent intent = new Intent(context, Tomain.class);
                    intent.putExtra("id", "cart");
                    context.startActivity(intent);
                } else if (item.getUrl().endsWith("/users") || item.getUrl().endsWith("/users/")) {
                    // Reached for "/users" or "/users/". The current screen is finished right
                    // after the new one starts, which requires the context to be an Activity.
                    Intent intent = new Intent(context, MyCenterShopKeeper.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (item.getUrl().endsWith("/users/tpl-1/") || item.getUrl().endsWith("/users/tpl-1")) {
                } else {
                    // Any URL not matched above ends here. "/users/tpl-1" is caught by the empty
                    // branch just before, so it never reaches the web view.
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        new BassImageUtil().ImageInitNet(context, item.getImg(), (ImageView) helper.getView(R.id.img));
        TextView tv = (TextView) helper.getView(R.id.tv);
        tv.setText(item.getName());
        // Only the tab whose label matches this exact text gets the highlight color. The else
        // branch resets the color, because recycled views would otherwise keep it.
        if (item.getName().equals("个人中心")) {
            tv.setTextColor(0xffff3333);
        } else {
            tv.setTextColor(0xff333333);
        }
        TextView tip = (TextView) helper.getView(R.id.tip);
        try {

            // A count of "0" hides the badge, and any other string is shown as is. If reading or
            // comparing the count throws, for example because it is null, the catch hides the
            // badge.
            if (item.getNum().equals("0")) {
                tip.setVisibility(View.GONE);
            } else {
                tip.setVisibility(View.VISIBLE);
                tip.setText(item.getNum());
            }
        } catch (Exception e) {
            tip.setVisibility(View.GONE);
        }
    }
}
