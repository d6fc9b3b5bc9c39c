package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;

/** Row 1 of a category list. Its adapters inflate it from the empty null_item, so it shows nothing. */
public class holder2 extends RecyclerView.ViewHolder {

    public holder2(View itemView, String cid, JSONArray data) {
        super(itemView);
    }
}
