package com.dorvinex.shop.view.act.found.found_childs.releasenote.rcvlistener;

import android.view.View;

/** Click on the item at a RecyclerView position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
