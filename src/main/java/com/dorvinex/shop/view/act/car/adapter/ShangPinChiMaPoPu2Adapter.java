/*
 * Shows a list of strings as single-choice chips in a RecyclerView, tracking the chosen row as one
 * index. Binding gives the chip at that index white text on the selected background and every
 * other chip black text on the plain one. A tap moves the index, rebinds every row, then reports
 * the tapped string and its position to an optional listener. The list is kept by reference, so
 * later changes to it show after the next notify.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;

import java.util.List;

/**
 * Option values of one spec group as single-choice chips. The first option starts chosen, as
 * ShangPinChiMaPoPuAdapter preselects it.
 */
public class ShangPinChiMaPoPu2Adapter extends RecyclerView.Adapter<ShangPinChiMaPoPu2Adapter.ViewHolder> {
    private final Context context;
    private final List<String> datas;
    /**
     * Index of the highlighted row. On an empty list no row matches it, so nothing is highlighted.
     */
    private int selected = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    public ShangPinChiMaPoPu2Adapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_type.setText(datas.get(position));
        boolean on = position == selected;
        holder.tv_type.setTextColor(context.getResources().getColor(on ? R.color.white : R.color.black));
        holder.tv_type.setBackgroundResource(on ? R.drawable.shape_txt_bg_select : R.drawable.shape_txt_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, because the bind-time position goes
                // stale after inserts or moves.
                int pos = holder.getAdapterPosition();
                selected = pos;
                // A full rebind is needed so the previously chosen chip is repainted plain, not
                // just the new one highlighted.
                notifyDataSetChanged();
                // The listener is optional and is called only after the selection has changed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, datas.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
