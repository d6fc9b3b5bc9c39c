/*
 * Loads page 1 of the promoted goods once in onCreate and shows them through NewFenLeiFGAdapter in
 * a two-column grid. The request carries the user's shop id and role from AppPreferences. Any
 * parse error or failed request only shows a toast and leaves the grid empty.
 */
package com.dorvinex.shop.view.act.fenlei.tehui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.NewFenLeiFGAdapter;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * "活动特惠" screen of the category popup: the goods on promotion (xlist with tag "promote") in a
 * two-column grid; a tap opens the goods. The title is the popup label (extra "pos").
 */
public class fenlei_tehui extends BassActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenlei_tehui);
        ((TextView) findViewById(R.id.tehui_title)).setText(getIntent().getStringExtra("pos"));
        findViewById(R.id.tehui_back).setOnClickListener(v -> finish());
        final RecyclerView list = findViewById(R.id.tehui_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));

        HashMap<String, String> map = new HashMap<>();
        map.put("tag", "promote");
        // Only the first page is requested; this screen loads no further pages.
        map.put("page", "1");
        // When the keys are absent, the defaults are shop_id "1" and shop_type "0".
        map.put("shop_id", AppPreferences.getString(this, "userid12", "1"));
        map.put("shop_type", AppPreferences.getString(this, "shenfen12", "0"));
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    XlistBean bean = new Gson().fromJson(result.toString(), XlistBean.class);
                    // The adapter is set inside the callback, so the grid stays empty until the
                    // reply arrives. A reply without data throws here and ends in the catch.
                    list.setAdapter(new NewFenLeiFGAdapter(fenlei_tehui.this, bean.getData().getList()));
                } catch (Exception e) {
                    ToastUtils.show(fenlei_tehui.this, "接口异常，请重新加载！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(fenlei_tehui.this, "接口异常，请重新加载！");
            }
        });
    }
}
