/*
 * Binds UserShopKeeperBean footer entries to cells with a network image, a name label and a count
 * badge, and routes taps by URL. Home and cart URLs open Tomain with an "id" extra, users URLs
 * start nothing, /users/tpl-1 URLs open MyCenter and close the current screen, and other URLs open
 * home_basewebview. The users and tpl-1 handling is the mirror of UserCenter1Adapter4's.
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
import com.dorvinex.shop.view.act.user_center.bean.UserShopKeeperBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter2Adapter2 extends BaseQuickAdapter<UserShopKeeperBean.DataBean.ListBean.FootBean,BaseViewHolder> {
    private Context context;


    public UserCenter2Adapter2(Context context, @LayoutRes int layoutResId, @Nullable List<UserShopKeeperBean.DataBean.ListBean.FootBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserShopKeeperBean.DataBean.ListBean.FootBean item) {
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

                }else if (item.getUrl().endsWith("/users/tpl-1/")||item.getUrl().endsWith("/users/tpl-1")){
                    // The context is cast to Activity right after MyCenter is started, so this
                    // path needs an Activity context or it throws ClassCastException.
                    Intent intent = new Intent(context, MyCenter.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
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
        // Only a name equal to the literal is drawn in the highlight color, and the else resets
        // recycled cells.
        if (item.getName().equals("我的店")){
            tv.setTextColor(0xffff3333);
        }else{
            tv.setTextColor(0xff333333);
        }

        TextView tip = (TextView) holder.getView(R.id.tip);
        // A count of "0" hides the badge, and other values are shown unchanged with no cap. A null
        // count makes equals throw, so the catch hides the badge.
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
