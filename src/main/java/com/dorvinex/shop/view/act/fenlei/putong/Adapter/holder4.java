package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.ShangPin_YuLan;

/** Heading of the category's goods grid, with a link to the full goods list of the category. */
public class holder4 extends RecyclerView.ViewHolder {

    public holder4(final View itemView, final String cid) {
        super(itemView);
        itemView.findViewById(R.id.fenlei_item4_more).setOnClickListener(v -> {
            Intent intent = new Intent(itemView.getContext(), ShangPin_YuLan.class);
            intent.putExtra("KEY", "cid");
            intent.putExtra("VALUE", cid);
            itemView.getContext().startActivity(intent);
        });
    }
}
