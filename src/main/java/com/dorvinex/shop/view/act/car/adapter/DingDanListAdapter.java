/*
 * Builds the order confirmation list one shop at a time. Each row shows a shop name and hosts a
 * nested RecyclerView of that shop's goods groups, drawn by DingDanListGoodsAdapter. The whole
 * DingDanBean is passed down so that the nested rows can read the order's delivery address.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.car.bean.DingDanBean;
import com.dorvinex.shop.view.act.home_basewebview;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DingDanListAdapter extends BaseQuickAdapter<DingDanBean.DataBeanX.CartsBean, BaseViewHolder> {
    private Context context;
    private DingDanBean dingDanBean;

    public DingDanListAdapter(Context context, @Nullable List<DingDanBean.DataBeanX.CartsBean> data, DingDanBean dingDanBean) {
        super(R.layout.dingdan_list_item, data);
        this.context = context;
        this.dingDanBean = dingDanBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DingDanBean.DataBeanX.CartsBean item) {
        TextView tvShopNameGroup = helper.getView(R.id.tvShopNameGroup);
        tvShopNameGroup.setText(item.getShop_name());
        tvShopNameGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop page opens in home_basewebview only when the URL is present, is not
                // empty and is not the literal text "null".
                if (item.getShop_url() != null && !item.getShop_url().equals("") && !item.getShop_url().equals("null")) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", item.getShop_url());
                    context.startActivity(intent);
                }
            }
        });
        RecyclerView rcv = helper.getView(R.id.rcv);
        // A new child adapter and layout manager are built on every bind, so the nested list
        // always reflects the shop being bound.
        final DingDanListGoodsAdapter dingDanListGoodsAdapter = new DingDanListGoodsAdapter(context, item.getGoodslist(), dingDanBean);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcv.setLayoutManager(manager);
        rcv.setAdapter(dingDanListGoodsAdapter);
    }

}
