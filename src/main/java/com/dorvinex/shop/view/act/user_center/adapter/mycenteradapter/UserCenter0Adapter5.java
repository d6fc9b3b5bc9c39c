/*
 * Binds each ValueBean of a nav section into a tappable cell with a network image and a name. A
 * url containing "/users/zhuanhuan" is not opened; the "tozhuanhuanshenfen" string is posted on
 * EventBus instead, and MyCenterSupplier.onMessageEvent answers it by calling
 * /api/users/zhuanhuan. Any other url opens in home_basewebview.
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
import com.dorvinex.shop.view.act.user_center.bean.UserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCenter0Adapter5 extends BaseQuickAdapter<UserBean.DataBean.ListBean.NavBean.ValueBean,BaseViewHolder> {
    private Context context;
    public UserCenter0Adapter5(Context context, @LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean.DataBean.ListBean.NavBean.ValueBean item) {
        // Set on each bind so the click sees the item now shown in a recycled holder.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains matches the segment anywhere in the url, so a relative path and a full
                // url with that segment both trigger the switch; a null url throws on tap.
                if(item.getUrl().contains("/users/zhuanhuan")){
                    EventBus.getDefault().post("tozhuanhuanshenfen");
                }else{
                    Intent intent=new Intent(context, home_basewebview.class);
                    intent.putExtra("url",item.getUrl());
                    context.startActivity(intent);
                }

            }
        });
         BassImageUtil imageutil=new BassImageUtil();
         imageutil.ImageInitNet(context,item.getImg(),(ImageView) holder.getView(R.id.img));
        TextView tv= (TextView) holder.getView(R.id.tv);
        tv.setText(item.getName());
    }
}
