/*
 * Base for the home list's view holders: subclasses fill either one item through bindHolder or the
 * hot and brand lists through bindHolder1.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class TypeAbstarctViewHolder extends RecyclerView.ViewHolder {
    public TypeAbstarctViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void bindHolder(Object item);
    public abstract void bindHolder1(List hotData, List<?> pinpaiData);

}
