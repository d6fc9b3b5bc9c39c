package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.worldshop.adapter.YXJPMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * Row 1 of a world-shop category page: a sideways row of the goods /api/category/random picked
 * for the category (the page's data array). It stays hidden while there are none.
 */
public class holder2 extends RecyclerView.ViewHolder {
    private final JSONArray data;
    private final View row;
    private final RecyclerView list;

    public holder2(View itemView, JSONArray data, String cid) {
        super(itemView);
        this.data = data;
        row = itemView.findViewById(R.id.quanqiu_item2_ll);
        list = itemView.findViewById(R.id.quanqiu_item2_list);
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void bindHolder(Object item) {
        if (data != null && data.length() > 0) {
            WordYXJPBean bean = new Gson().fromJson("{\"data\":" + data + "}", WordYXJPBean.class);
            list.setAdapter(new YXJPMyRecyclerAdapter(itemView.getContext(), bean));
            row.setVisibility(View.VISIBLE);
        }
    }
}
