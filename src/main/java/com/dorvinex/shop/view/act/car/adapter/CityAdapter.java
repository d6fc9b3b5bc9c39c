/*
 * Lists the cities of an address picker, showing a checked icon on the city whose region_id equals
 * the select string given at construction, and the city name on every row. Taps are forwarded to a
 * MyItemClickListener as the clicked view and its position, so the picking logic lives with
 * whoever registers the listener.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.car.bean.AddressBean;
import com.dorvinex.shop.view.listener.MyItemClickListener;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AddressBean.CityBean> options1Items;
    /**
     * Region id of the highlighted city. It must be non-null, because binding calls equals on it.
     */
    private String select;

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView img_is_checked;
        TextView tv_address_name;
        private MyItemClickListener mListener;

        /**
         * The listener is fixed for each holder when the holder is created. setOnItemClickListener
         * must therefore be called before the first holders are made, because a later call does
         * not reach existing rows.
         */
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            view = itemView;
            img_is_checked = view.findViewById(R.id.img_is_checked);
            tv_address_name = view.findViewById(R.id.tv_address_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's current position rather than the one it had at bind time,
                // so the click maps to the row shown when it was tapped.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public CityAdapter(Context context, ArrayList<AddressBean.CityBean> options1Items, String select) {
        this.context = context;
        this.options1Items = options1Items;
        this.select = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, null, false);
        final ViewHolder holder = new ViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (select.equals(options1Items.get(position).getRegion_id())) {
            holder.img_is_checked.setImageResource(R.mipmap.ic_checked);

        } else {
            holder.img_is_checked.setImageResource(R.mipmap.ic_uncheck);

        }

        holder.tv_address_name.setText(options1Items.get(position).getRegion_name());
    }

    @Override
    public int getItemCount() {
        return options1Items.size();
    }
}
