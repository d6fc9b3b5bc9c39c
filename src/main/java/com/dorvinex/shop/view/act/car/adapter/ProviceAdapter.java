/*
 * Shows a list of AddressBean regions in a RecyclerView, each row with the region name and an icon
 * that is checked only when the row's region id equals the select string given to the constructor.
 * Taps travel from the row view through ViewHolder.onClick to the MyItemClickListener with the
 * row's position. Each holder takes whatever listener the adapter holds when the holder is
 * created, so setOnItemClickListener has to run before rows are first created for those rows to
 * report clicks.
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

public class ProviceAdapter extends RecyclerView.Adapter<ProviceAdapter.ViewHolder> {
    public MyItemClickListener mItemClickListener;
    private Context context;
    private ArrayList<AddressBean> options1Items;
    private String select;

    /**
     * Only holders created after this call receive the new listener, because onCreateViewHolder
     * passes the current field into each new holder.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }
    /**
     * select is compared against each row's region id on every bind, so it picks which row shows
     * as chosen.
     */
    public ProviceAdapter(Context context, ArrayList<AddressBean> options1Items, String select) {
        this.context = context;
        this.options1Items = options1Items;
        this.select = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, null, false);
        // The holder keeps its own reference to the listener, so later changes to
        // mItemClickListener do not reach existing holders.
        ViewHolder holder = new ViewHolder(view,mItemClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the icon, so a recycled holder never keeps a checkmark from an earlier
        // row; for example, with select "5" only the row whose region id is "5" shows ic_checked.
        if (select.equals(options1Items.get(position).getRegion_id())){
            holder.img_is_checked.setImageResource(R.mipmap.ic_checked);

        }else{
            holder.img_is_checked.setImageResource(R.mipmap.ic_uncheck);

        }
        holder.tv_address_name.setText(options1Items.get(position).getRegion_name());

    }

    @Override
    public int getItemCount() {
        return options1Items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_address_name;
        ImageView img_is_checked;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            this.view = itemView;
            img_is_checked = (ImageView) view.findViewById(R.id.img_is_checked);
            tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap is ignored.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
