/*
 * Binds each MyBean item of a user-center list into a tappable cell with a network image and a
 * name. Tapping a cell whose name is exactly "客服" posts the "MyCenterShowKefuDlg" string on
 * EventBus; any other cell opens home_basewebview on the item's url.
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

public class UserCenter0Adapter extends BaseQuickAdapter<UserBean.DataBean.ListBean.MyBean,BaseViewHolder> {
    private Context context;
    /**
     * The list goes to BaseQuickAdapter, which calls convert for each row; the context is kept for
     * image loading and for starting the web view activity from clicks.
     */
    public UserCenter0Adapter(Context context,@LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.MyBean> data) {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean.DataBean.ListBean.MyBean item) {
        // The listener is attached on every bind and captures the current item, since a recycled
        // holder may now show a different item.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is an exact string comparison, so a name with extra spaces opens the
                // url instead; a null name throws when tapped.
                if(item.getName().equals("客服")){
                    EventBus.getDefault().post("MyCenterShowKefuDlg");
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
