/*
 * Binds UserShopKeeperBean nav value entries into the 4-column grid of UserCenter2Adapter, showing
 * a network image and a name in each cell. A tap whose URL contains /users/zhuanhuan posts a
 * String event on the default EventBus instead of navigating. Every other tap opens
 * home_basewebview with the URL.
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

import org.greenrobot.eventbus.EventBus;

public class UserCenter2Adapter1 extends BaseQuickAdapter<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean,BaseViewHolder> {

    private Context context;
    public UserCenter2Adapter1(Context context, @LayoutRes int layoutResId, @Nullable List<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean item) {
        // The test uses contains, not endsWith, so any URL holding that path anywhere, including
        // one followed by a query string, takes the event branch.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUrl().contains("/users/zhuanhuan")){
                    // Only subscribers on the default bus that accept a String receive this event.
                    // The adapter starts no activity on this branch and does not wait for a reply.
                    EventBus.getDefault().post("tozhuanhuanshenfen");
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
    }
}
