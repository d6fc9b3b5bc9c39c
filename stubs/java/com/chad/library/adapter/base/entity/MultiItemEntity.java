// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that names its own view type; only the members this app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
