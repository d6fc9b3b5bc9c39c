/*
 * Shows orders as groups and each order's goods as children in an expandable list, using one
 * TextView row layout for both. setList swaps in the data and refreshes. Group and child counts
 * come straight from the list and from each order's getGoods. Rows show numbered labels only, not
 * order or goods fields.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.dingDan_info;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders as groups and their goods as children for dingDan_Act.
 */
public class My_DingDan_ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Starts empty so that counts are zero before setList. setList must not be given null, because
     * every count reads list.size().
     */
    private List<dingDan_info> list = new ArrayList<>();

    public My_DingDan_ExpandableListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<dingDan_info> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order's getGoods must be non-null, or both this count and getGroupView fail.
        return list.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is acceptable only because hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private TextView row(View convertView, ViewGroup parent) {
        return (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_my_dingdan, parent, false));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent);
        tv.getPaint().setFakeBoldText(true);
        // Positions are shown one-based. For example, group 0 with 3 goods shows "订单1  共3件商品"
        // (order 1, 3 goods in all).
        tv.setText("订单" + (groupPosition + 1) + "  共" + getChildrenCount(groupPosition) + "件商品");
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent);
        // Child position 2 shows "商品3" (goods 3).
        tv.setText("商品" + (childPosition + 1));
        return tv;
    }
}
