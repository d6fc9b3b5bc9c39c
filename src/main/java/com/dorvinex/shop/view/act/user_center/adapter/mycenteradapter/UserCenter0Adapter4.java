/*
 * Binds each NavBean section into a title row plus a nested four-column grid of that section's
 * values, which UserCenter0Adapter5 renders. The right-hand label and arrow appear only when the
 * section has a non-empty nameright text.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.user_center.bean.UserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter0Adapter4 extends BaseQuickAdapter<UserBean.DataBean.ListBean.NavBean,BaseViewHolder> {
    private Context context;
    public UserCenter0Adapter4(Context context, @LayoutRes int layoutResId, @Nullable List<UserBean.DataBean.ListBean.NavBean> data) {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final UserBean.DataBean.ListBean.NavBean item) {
        // The holder's views are looked up on every bind because BaseQuickAdapter reuses holders
        // across sections.
        final TextView mr_tv= (TextView) holder.getView(R.id.mr_tv);
        final TextView look_all= (TextView) holder.getView(R.id.look_all);
        mr_tv.setText(item.getName());
        // An empty nameright hides both the look_all text and the right_img arrow, and a null
        // nameright throws. Both branches set visibility because holders are reused.
        if(item.getNameright().equals("")){
            look_all.setVisibility(View.GONE);
            holder.getView(R.id.right_img).setVisibility(View.GONE);
        }else{
            look_all.setVisibility(View.VISIBLE);
            holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
            look_all.setText(item.getNameright());
        }
        RecyclerView user_center0_layout4_rcv= (RecyclerView) holder.getView(R.id.user_center0_layout4_rcv);

        // A new GridLayoutManager and adapter are created on every bind, so the nested grid always
        // shows the section bound now; with 6 values it shows rows of 4 and 2.
        GridLayoutManager layoutManage5=new GridLayoutManager(context,4);
        user_center0_layout4_rcv.setLayoutManager(layoutManage5);
        UserCenter0Adapter5 adapter5=new UserCenter0Adapter5(context,R.layout.user_center0_navvaluebean_item,item.getValue());
        user_center0_layout4_rcv.setAdapter(adapter5);
    }
}
