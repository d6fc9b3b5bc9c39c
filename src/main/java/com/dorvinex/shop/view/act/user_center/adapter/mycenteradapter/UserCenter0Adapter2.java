/*
 * Binds each MoneyBean item into a cell with a network image and a name; tapping the cell opens
 * home_basewebview on the item's url, with no special cases.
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

public class UserCenter0Adapter2 extends BaseQuickAdapter<UserBean.DataBean.ListBean.MoneyBean,BaseViewHolder> {
    private Context context;
    /**
     * The list goes to BaseQuickAdapter, which calls convert for each row; the context is kept for
     * loading images and starting the web view activity.
     */
    public UserCenter0Adapter2(Context context, @LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.MoneyBean> data) {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean.DataBean.ListBean.MoneyBean item) {
        // Re-attached on each bind so the click uses the item currently shown in a recycled holder
        // rather than the one bound earlier.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, home_basewebview.class);
                intent.putExtra("url",item.getUrl());
                context.startActivity(intent);
            }
        });
         BassImageUtil imageutil=new BassImageUtil();
         imageutil.ImageInitNet(context,item.getImg(),(ImageView) holder.getView(R.id.img));
        TextView tv= (TextView) holder.getView(R.id.tv);
        tv.setText(item.getName());
    }
}
