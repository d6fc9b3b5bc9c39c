/*
 * A view holder that binds nothing: it keeps the item view's context, and both bind methods leave
 * the inflated row exactly as it is.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.content.Context;
import android.view.View;

import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;

import java.util.List;

public class holder6 extends TypeAbstarctViewHolder {
    private Context context;


    public holder6(View itemView) {
        super(itemView);
        context = itemView.getContext();

    }

    @Override
    public void bindHolder(Object item) {
    }

    @Override
    public void bindHolder1(List list1, List list2) {
    }
}
