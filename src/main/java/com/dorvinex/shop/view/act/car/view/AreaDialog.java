/*
 * District picker that builds its row adapter inline. Each row shows an area name and a checked or
 * unchecked icon, depending on whether the area's region id equals the select string. Tapping a
 * row passes its position to the inherited itemClickListener, which forwards it to the confirm
 * callback.
 */
package com.dorvinex.shop.view.act.car.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.car.bean.AddressBean;

import java.util.ArrayList;

/**
 * District picker for one city; the district whose region id is select shows checked.
 */
public class AreaDialog extends RegionDialog {
    /**
     * select must be non-null, because each bind calls select.equals; the adapter reads list and
     * select for the dialog's lifetime.
     */
    public AreaDialog(Context context, final ArrayList<AddressBean.CityBean.AreaBean> list, final String select) {
        super(context, "选择县/区");
        setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views
                // are looked up on every bind rather than cached.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                AddressBean.CityBean.AreaBean bean = list.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.img_is_checked)).setImageResource(
                        select.equals(bean.getRegion_id()) ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                ((TextView) holder.itemView.findViewById(R.id.tv_address_name)).setText(bean.getRegion_name());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken at tap time, so it matches the list even if rows
                        // have shifted since binding.
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
