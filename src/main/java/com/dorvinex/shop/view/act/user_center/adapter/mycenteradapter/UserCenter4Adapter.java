/*
 * Binds one money entry of the agent user center as an icon and a label. A tap opens the entry's
 * URL in home_basewebview. Unlike the nav-grid adapters, it has no special URL handling.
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

public class UserCenter4Adapter extends BaseQuickAdapter<UserAgentBean.DataBean.ListBean.MoneyBean, BaseViewHolder> {
    private Context context;

    public UserCenter4Adapter(Context context, @LayoutRes int layoutResId, @Nullable List<UserAgentBean.DataBean.ListBean.MoneyBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final UserAgentBean.DataBean.ListBean.MoneyBean item) {
        // Every tap starts the web view with the raw URL from the bean. No prefix or path check is
        // made here.
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
        // The image is loaded from the network into img, not cropped to a circle. The name goes
        // into the single tv view.
        new BassImageUtil().ImageInitNet(context,item.getImg(),(ImageView)helper.getView(R.id.img));
        TextView tv= (TextView) helper.getView(R.id.tv);
        tv.setText(item.getName());

    }
}
