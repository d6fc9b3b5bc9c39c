package com.dorvinex.shop.view.listener;

import android.view.View;

/** A tap on a list row. */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
