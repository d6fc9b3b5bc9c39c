/*
 * Holds a title row; both bind methods are empty, so binding leaves the row exactly as it was
 * inflated.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class Home_data_Title extends TypeAbstarctViewHolder {
    private ImageView pinpai_top_img;
    public Home_data_Title(View itemView) {
        super(itemView);

    }

    @Override
    public void bindHolder(Object item) {

    }

    @Override
    public void bindHolder1(List hotData, List pinpaiData) {

    }
}
