// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an adapter whose rows pick their layout by MultiItemEntity.getItemType(); only the members this app calls.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
