/*
 * Binds one icon-and-label cell of the agent user center's nav grid. Most taps open the item's URL
 * in home_basewebview. One URL pattern posts an EventBus event instead. Its logic matches
 * UserCenter3Adapter1 for the agent ValueBean type.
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
import com.dorvinex.shop.view.act.user_center.bean.UserAgentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCenter4Adapter3 extends BaseQuickAdapter<UserAgentBean.DataBean.ListBean.NavBean.ValueBean, BaseViewHolder> {
    private Context context;

    public UserCenter4Adapter3(Context context, @LayoutRes int layoutResId, @Nullable List<UserAgentBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserAgentBean.DataBean.ListBean.NavBean.ValueBean item) {
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A substring check, so any URL containing "/users/zhuanhuan" takes the event
                // path, whatever comes before or after it.
                if (item.getUrl().contains("/users/zhuanhuan")){
                    // The same fixed string posted by UserCenter3Adapter1 goes to the default bus.
                    // A single String subscriber can therefore handle taps from both user centers.
                    EventBus.getDefault().post("tozhuanhuanshenfen");
                }else {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }

            }
        });
        // The icon is loaded from the network as is, not made circular. The name goes into tv.
        new BassImageUtil().ImageInitNet(context,item.getImg(),(ImageView)helper.getView(R.id.img));
        TextView tv= (TextView) helper.getView(R.id.tv);
        tv.setText(item.getName());
    }
}
