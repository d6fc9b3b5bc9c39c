/*
 * Binds each OrderBean item into a cell with a network image, a name and a count badge. The badge
 * shows the item's num string as is, and tapping the cell opens home_basewebview on the item's
 * url.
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

public class UserCenter0Adapter3 extends BaseQuickAdapter<UserBean.DataBean.ListBean.OrderBean,BaseViewHolder> {
    private Context context;
    public UserCenter0Adapter3(Context context, @LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.OrderBean> data) {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean.DataBean.ListBean.OrderBean item) {
        // Re-attached on each bind so a recycled holder opens the url of the item it shows now.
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
        TextView tip= (TextView) holder.getView(R.id.tip);
        // The badge is hidden only when num is exactly "0"; any other value, such as "3" or "00",
        // is shown as its text, and a null num throws here. Both branches set visibility, so a
        // recycled holder never keeps the previous item's badge state.
        if(item.getNum().equals("0")){
            tip.setVisibility(View.GONE);
        }else{
            tip.setVisibility(View.VISIBLE);
            tip.setText(item.getNum());
        }
    }
}
