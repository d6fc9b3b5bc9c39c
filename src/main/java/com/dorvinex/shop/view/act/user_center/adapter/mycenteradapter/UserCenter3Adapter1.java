/*
 * Binds one icon-and-label cell in the four-column grid of type-0 sections. Most taps open the
 * item's URL in home_basewebview. One URL pattern posts an EventBus event instead.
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
import com.dorvinex.shop.view.act.user_center.bean.UserDistributorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCenter3Adapter1 extends BaseQuickAdapter<UserDistributorBean.DataBean.ListBean.NavBean.ValueBean, BaseViewHolder> {
    private Context context;

    public UserCenter3Adapter1(Context context, @LayoutRes int layoutResId, @Nullable List<UserDistributorBean.DataBean.ListBean.NavBean.ValueBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserDistributorBean.DataBean.ListBean.NavBean.ValueBean item) {
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains, not equals, is used, so any URL with "/users/zhuanhuan" anywhere in it
                // takes the event path. A query string or a host prefix does not change the
                // result.
                if (item.getUrl().contains("/users/zhuanhuan")){
                    // The fixed string goes to the default bus, and any subscriber for String
                    // events may act on it. No activity is started from this branch.
                    EventBus.getDefault().post("tozhuanhuanshenfen");
                }else {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }

            }
        });
        // The icon loads through ImageInitNet into the img view, and the label goes into the tv
        // view.
        new BassImageUtil().ImageInitNet(context,item.getImg(),(ImageView)helper.getView(R.id.img));
        TextView name1= (TextView) helper.getView(R.id.tv);
        name1.setText(item.getName());
    }
}
