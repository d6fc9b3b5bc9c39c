/*
 * Adapts the attribute list of a shouye_yulan_info.DataBean into rows for a list view, one row per
 * attribute. Each row shows the attribute's name and a nested GridView. A new GDitemAttrPopAdapter
 * fills that grid from the comma-separated value string. Rows are recycled through a ViewHolder
 * kept in the view's tag, so each bind rewrites the label, grid adapter and click listener.
 */
package com.dorvinex.shop.view.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.shouye_yulan_info;

public class GDAttrPopAdapter extends BaseAdapter {
    LayoutInflater inflater;
    shouye_yulan_info.DataBean datas;
    private Context context;
    private BassImageUtil bassImageUtil;

    public GDAttrPopAdapter(Context context, shouye_yulan_info.DataBean datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null DataBean gives zero rows; once one is set, getAttrlist() must return a non-null
        // list.
        return this.datas != null ? datas.getAttrlist().size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // There is no null check here; the list view only asks for positions below getCount().
        return datas.getAttrlist().get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a row inflates it and caches its two child views in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_goods_select_item, parent, false);
            holder = new ViewHolder();
            holder.pop_sy_name = (TextView) convertView.findViewById(R.id.main_select_title);//name
            holder.goods_gv = (GridView) convertView.findViewById(R.id.goods_gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Any exception is caught here, so binding still goes on to the value grid below.
            holder.pop_sy_name.setText(datas.getAttrlist().get(position).getAttr_name());
        } catch (Exception e) {
        }

        try {

            // A value string "S,M,L" gives three grid cells; String.split drops trailing empty
            // parts, so "S,M," gives only two.
            String[] numberArray = datas.getAttrlist().get(position).getAttr_value().split(",");
            // A fresh inner adapter is built on every bind, so a recycled row's grid always shows
            // the values of its current position.
            GDitemAttrPopAdapter adapter = new GDitemAttrPopAdapter(context, numberArray);
            holder.goods_gv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }


        try {
            // The listener is replaced on each bind, so a recycled grid keeps only the one set for
            // its current row.
            holder.goods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    for (int j = 0; j < parent.getCount(); j++) {


                    }
                }
            });
        } catch (Exception e) {

        }
        return convertView;
    }


    /**
     * Holds the name label and the value grid of one inflated row.
     */
    class ViewHolder {
        TextView pop_sy_name;
        GridView goods_gv;

    }
}
