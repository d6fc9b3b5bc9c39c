/*
 * Renders one nav section of the distributor user center. Each section gets a title row and a
 * nested grid. The item's view type picks the layout and the child adapter. Type 0 uses a
 * four-column grid of icon-and-label cells (UserCenter3Adapter1). Type 1 uses a two-column grid of
 * circular-image, two-line cells (UserCenter3Adapter3). In both cases the section's value list
 * feeds the nested grid.
 */
package com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.user_center.bean.UserDistributorBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Through BaseMultiItemQuickAdapter, the view type comes from each NavBean's item type. Only types
 * 0 and 1 are registered and handled.
 */
public class UserCenter3Adapter extends BaseMultiItemQuickAdapter<UserDistributorBean.DataBean.ListBean.NavBean, BaseViewHolder> {
    private Context context;

    public UserCenter3Adapter(Context context, @Nullable List<UserDistributorBean.DataBean.ListBean.NavBean> data) {
        super(data);
        this.context = context;
        // Layout ids are matched to item types here. Both layouts must contain mr_tv, look_all,
        // right_img and user_center0_layout4_rcv, because both switch branches look up the same
        // ids.
        addItemType(0, R.layout.user_center2_layout);
        addItemType(1, R.layout.user_center2_layout2);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDistributorBean.DataBean.ListBean.NavBean item) {
        // A type other than 0 or 1 matches no case, so convert fills nothing for it.
        switch (helper.getItemViewType()) {
            case 0:
                TextView mr_tv = (TextView) helper.getView(R.id.mr_tv);
                TextView look_all = (TextView) helper.getView(R.id.look_all);
                mr_tv.setText(item.getName());
                // An empty right-hand label hides both the "look all" text and its arrow image.
                // For example, "" hides both, while a non-empty label shows both and sets the
                // text. The VISIBLE branch is needed as well, because a recycled holder may still
                // carry GONE from an earlier section.
                if (item.getNameright().equals("")) {
                    look_all.setVisibility(View.GONE);
                    helper.getView(R.id.right_img).setVisibility(View.GONE);
                } else {
                    look_all.setVisibility(View.VISIBLE);
                    helper.getView(R.id.right_img).setVisibility(View.VISIBLE);
                    look_all.setText(item.getNameright());
                }
                RecyclerView user_center0_layout4_rcv = (RecyclerView) helper.getView(R.id.user_center0_layout4_rcv);
                // The span count of 4 sets the column count for type 0. A new manager and child
                // adapter are built on every bind, which replaces whatever a recycled holder held.
                GridLayoutManager layoutManage = new GridLayoutManager(context, 4);
                user_center0_layout4_rcv.setLayoutManager(layoutManage);
                UserCenter3Adapter1 adapter = new UserCenter3Adapter1(context, R.layout.user_center0_navvaluebean_item,item.getValue());
                user_center0_layout4_rcv.setAdapter(adapter);
                break;
            case 1:
                TextView mr_tv2 = (TextView) helper.getView(R.id.mr_tv);
                TextView look_all2 = (TextView) helper.getView(R.id.look_all);
                mr_tv2.setText(item.getName());
                if (item.getNameright().equals("")) {
                    look_all2.setVisibility(View.GONE);
                    helper.getView(R.id.right_img).setVisibility(View.GONE);
                } else {
                    look_all2.setVisibility(View.VISIBLE);
                    helper.getView(R.id.right_img).setVisibility(View.VISIBLE);
                    look_all2.setText(item.getNameright());
                }
                RecyclerView user_center0_layout4_rcv2 = (RecyclerView) helper.getView(R.id.user_center0_layout4_rcv);
                // The span count of 2 suits the wider two-line cells of UserCenter3Adapter3.
                GridLayoutManager layoutManage2 = new GridLayoutManager(context, 2);
                user_center0_layout4_rcv2.setLayoutManager(layoutManage2);
                UserCenter3Adapter3 adapter2 = new UserCenter3Adapter3(context, R.layout.user_center2_navbean2_item,item.getValue());
                user_center0_layout4_rcv2.setAdapter(adapter2);
                break;
        }
    }
}
