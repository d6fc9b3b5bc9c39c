/*
 * Fetches goods for one category and tag and fills a horizontal RecyclerView with them. The POST
 * is sent from the constructor, once per holder and not on bind. On success the reply is parsed as
 * WordYXJPBean, and the tag picks which adapter shows it.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.worldshop.adapter.PPTJMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.adapter.YXJPMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A sideways row of goods that /api/category/random picks for the category by tag ("2" picked
 * goods, "4" brand goods). It shows once goods arrive; a row inflated from null_item stays empty.
 */
public class holder3 extends RecyclerView.ViewHolder {

    public holder3(View itemView, String cid, final String tag) {
        super(itemView);
        final View row = itemView.findViewById(R.id.fenlei_item3_ll);
        final RecyclerView list = itemView.findViewById(R.id.fenlei_item3_list);
        // A layout without fenlei_item3_list returns here, so no request is sent and no layout
        // manager is set.
        if (list == null) {
            return;
        }
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("tag", tag);
        // Asks for ten goods.
        map.put("num", "10");
        new BaseHttpUtil().doPost1("/api/category/random", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    WordYXJPBean bean = new Gson().fromJson(result.toString(), WordYXJPBean.class);
                    // If data is empty, the row's visibility is left untouched. A reply that fails
                    // to parse is only logged, and onFailure does nothing, so in both cases the
                    // row is not changed.
                    if (bean.getData().size() > 0) {
                        // Tag "4" gets PPTJMyRecyclerAdapter and every other tag gets
                        // YXJPMyRecyclerAdapter, both built from the same bean.
                        list.setAdapter(tag.equals("4") ? new PPTJMyRecyclerAdapter(list.getContext(), bean) : new YXJPMyRecyclerAdapter(list.getContext(), bean));
                        row.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtil.e("holder3 " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
