/*
 * Sends one POST from the constructor with the category id, typ as the tag and a count of ten. The
 * reply is parsed as WordYXJPBean and shown through YXJPMyRecyclerAdapter in a horizontal list.
 * Because the request runs at creation and not on bind, the row keeps the goods for the cid it was
 * built with.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.worldshop.adapter.YXJPMyRecyclerAdapter;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Rows 2 and 3 of a world-shop category page: a sideways row of the goods /api/category/random
 * picks for the category with tag typ. It shows once goods arrive.
 */
public class holder3 extends RecyclerView.ViewHolder {

    public holder3(View itemView, int typ, String cid) {
        super(itemView);
        final View row = itemView.findViewById(R.id.quanqiu_item3_ll);
        // Both views are used without a null check, so the inflated layout must contain them.
        final RecyclerView list = itemView.findViewById(R.id.quanqiu_item3_list);
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // typ is sent as text; for example, 2 becomes "2".
        map.put("tag", "" + typ);
        map.put("num", "10");
        new BaseHttpUtil().doPost1("/api/category/random", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    WordYXJPBean bean = new Gson().fromJson(result.toString(), WordYXJPBean.class);
                    // With no goods, a parse error (which is logged) or a failed request, no
                    // adapter is set and the row's visibility is left as laid out.
                    if (bean.getData().size() > 0) {
                        list.setAdapter(new YXJPMyRecyclerAdapter(list.getContext(), bean));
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
