/*
 * Binds UserBean footer entries to cells, each with a network image, a name and a count badge, and
 * routes each tap by the entry's URL. Home, cart and users URLs open Tomain with an "id" extra,
 * URLs ending in /users/tpl-1 start nothing, and any other URL opens home_basewebview. The
 * constructor's context is used for every image load and every activity start.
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
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.bean.UserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter0Adapter6 extends BaseQuickAdapter<UserBean.DataBean.ListBean.FootBean,BaseViewHolder> {
    private Context context;

    public UserCenter0Adapter6(Context context, @LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.FootBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean.DataBean.ListBean.FootBean item) {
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
                    Intent intent = new Intent(context,Tomain.class);
                    intent.putExtra("id","users");
                    context.startActivity(intent);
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
        // Both branches set a color because cells are recycled; without the else, a reused cell
        // could keep the highlight.
        if (item.getName().equals("个人中心")){
            tv.setTextColor(0xffff3333);
        }else{
            tv.setTextColor(0xff333333);
        }
        TextView tip = (TextView) holder.getView(R.id.tip);
        // A count of "0" hides the badge. A value of 100 or more shows "99+" ("150" → "99+"), and
        // a smaller one such as "42" is shown as is. A non-numeric value fails Integer.valueOf and
        // the inner catch shows it raw. A null count makes equals throw, and the outer catch hides
        // the badge.
        try {
            if (item.getNum().equals("0")){
                tip.setVisibility(View.GONE);
            }else{
                tip.setVisibility(View.VISIBLE);
                try {
                    if (Integer.valueOf(item.getNum()) >= 100){
                        tip.setText("99+");
                    }else{
                        tip.setText(item.getNum());
                    }
                }catch (Exception e){
                    tip.setText(item.getNum());
                }

            }
        }catch (Exception e){
            tip.setVisibility(View.GONE);
        }

    }
}
