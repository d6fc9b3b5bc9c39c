/*
 * Shows a list of Strings, one per row. A tap on a row is reported to a single listener with the
 * tapped view, its string and its position.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;

import java.util.ArrayList;

/** Tomain's category drawer, first column: the category names; a tap reports the name and position. */
public class FenLei1_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<String> names;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    public FenLei1_Adapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row. The row
        // layout's root must be a TextView, because binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fenlei_name, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
        // A new listener is set on every bind, replacing the one a recycled row carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so a row shifted by later changes still reports
                // its current index. A listener must be set before any tap, since it is called
                // without a null check.
                int p = holder.getAdapterPosition();
                mOnItemClickListener.onItemClick(v, names.get(p), p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
