/*
 * Shows each suggestion's category name in a one-text row and forwards taps to a
 * MyItemClickListener. Until setDatas supplies a list the count is zero, so the adapter can be
 * attached before suggestions arrive. Each tap reports the row's position at tap time, not the
 * position it was bound at.
 */
package com.dorvinex.shop.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.sousuozhanshi_info;
import com.dorvinex.shop.view.listener.MyItemClickListener;

import java.util.List;

/**
 * Live search suggestions: one row per suggested category or shop name; a tap reports the row.
 */
public class SouSuoZhanShi_Adapter extends RecyclerView.Adapter<SouSuoZhanShi_Adapter.ViewHolder> {
    private List<sousuozhanshi_info.DataBeanX> datas;
    private MyItemClickListener mItemClickListener;

    /**
     * Only stores the reference and calls no notify method, so the caller must refresh the list
     * after swapping data.
     */
    public void setDatas(List<sousuozhanshi_info.DataBeanX> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sousuo_zhanshi, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(datas.get(position).getCat_name());
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the row's current index, which can differ from the
                    // bound position after items move; it is -1 once the row has left the adapter.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty so that layout passes before setDatas do not fail.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.sousuo_zhanshi_name);
        }
    }
}
