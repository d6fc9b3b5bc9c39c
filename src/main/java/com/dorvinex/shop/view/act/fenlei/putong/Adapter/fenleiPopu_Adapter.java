/*
 * Shows a list of categories as cells. onCreateViewHolder inflates pop_sy_item, the holder finds
 * its image and name views once, and onBindViewHolder fills them from datas at the same index and
 * sets a tap handler.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.home_recy_info;
import com.dorvinex.shop.view.listener.MyItemClickListener;

import java.util.ArrayList;

/** Grid of categories in the category-switch popup: image and name; a tap reports its position. */
public class fenleiPopu_Adapter extends RecyclerView.Adapter<fenleiPopu_Adapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so later changes to it show once the adapter is
     * notified.
     */
    private final ArrayList<home_recy_info> datas;
    private MyItemClickListener listener;

    public fenleiPopu_Adapter(ArrayList<home_recy_info> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_sy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.pop_sy_name.setText(datas.get(position).getName());
        new BassImageUtil().ImageInitNet(holder.itemView.getContext(), datas.get(position).getImg(), holder.pop_sy_img);
        // The tap reports the holder's current adapter position, not the one it was bound at, so
        // it stays right if rows shift. listener is called without a check, so it must be set
        // before the first tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up its two views once at creation, so each bind only sets text and an image.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView pop_sy_img;
        final TextView pop_sy_name;

        ViewHolder(View itemView) {
            super(itemView);
            pop_sy_img = itemView.findViewById(R.id.pop_sy_img);
            pop_sy_name = itemView.findViewById(R.id.pop_sy_name);
        }
    }
}
