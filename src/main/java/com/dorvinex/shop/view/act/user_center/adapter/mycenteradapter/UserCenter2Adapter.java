/*
 * Renders UserShopKeeperBean nav sections, each as a header row plus a nested grid of the
 * section's value entries, and picks the layout and grid shape by item view type. Type 0 uses
 * user_center2_layout with a 4-column grid filled by UserCenter2Adapter1. Type 1 uses
 * user_center2_layout2 with a 2-column grid filled by UserCenter2Adapter3. Each bind builds a
 * fresh layout manager and child adapter for the nested list.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.user_center.bean.UserShopKeeperBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCenter2Adapter extends BaseMultiItemQuickAdapter<UserShopKeeperBean.DataBean.ListBean.NavBean,BaseViewHolder> {
    private Context context;

    public UserCenter2Adapter(Context context, @Nullable List<UserShopKeeperBean.DataBean.ListBean.NavBean> data) {
        super(data);
        this.context = context;
        // Registers the two view types that the switch in convert handles.
        // BaseMultiItemQuickAdapter reads each NavBean's type from the item itself.
        addItemType(0, R.layout.user_center2_layout);
        addItemType(1, R.layout.user_center2_layout2);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserShopKeeperBean.DataBean.ListBean.NavBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                TextView mr_tv = (TextView) holder.getView(R.id.mr_tv);
                TextView look_all = (TextView) holder.getView(R.id.look_all);
                mr_tv.setText(item.getName());
                // An empty right-hand label hides both the label and its arrow image. Both
                // branches set visibility so a recycled header does not keep the previous
                // section's state.
                if (item.getNameright().equals("")){
                    look_all.setVisibility(View.GONE);
                    holder.getView(R.id.right_img).setVisibility(View.GONE);
                }else{
                    look_all.setVisibility(View.VISIBLE);
                    holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
                    look_all.setText(item.getNameright());
                }

                RecyclerView user_center0_layout4_rcv = (RecyclerView) holder.getView(R.id.user_center0_layout4_rcv);
                // With four columns, 6 value entries fill one full row and two cells of a second.
                GridLayoutManager layoutManage = new GridLayoutManager(context, 4);
                user_center0_layout4_rcv.setLayoutManager(layoutManage);
                UserCenter2Adapter1 adapter = new UserCenter2Adapter1(context, R.layout.user_center0_navvaluebean_item,  item.getValue());
                user_center0_layout4_rcv.setAdapter(adapter);
                break;
            case 1:
                mr_tv = (TextView) holder.getView(R.id.mr_tv);
                look_all = (TextView) holder.getView(R.id.look_all);
                mr_tv.setText(item.getName());
                if (item.getNameright().equals("")){
                    look_all.setVisibility(View.GONE);
                    holder.getView(R.id.right_img).setVisibility(View.GONE);
                }else{
                    look_all.setVisibility(View.VISIBLE);
                    holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
                    look_all.setText(item.getNameright());
                }

                RecyclerView user_center0_layout4_rcv1 = (RecyclerView) holder.getView(R.id.user_center0_layout4_rcv);
                // Type 1 uses two columns, so 5 entries give rows of 2, 2 and 1.
                GridLayoutManager layoutManage1 = new GridLayoutManager(context, 2);
                user_center0_layout4_rcv1.setLayoutManager(layoutManage1);
                UserCenter2Adapter3 adapter3 = new UserCenter2Adapter3(context, R.layout.user_center2_navbean2_item, item.getValue());
                user_center0_layout4_rcv1.setAdapter(adapter3);

                break;
        }
    }
}
