/*
 * Lists the names of a category's second-level children, one TextView row each. A tap reports the
 * child's name and position. The list and Context are fixed at construction, and the Context
 * inflates the rows.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.model.home_fenlei;

import java.util.List;

/** Tomain's category drawer, second column: the sub-categories of the chosen category; a tap reports the name and position. */
public class fenlei2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> children;
    private final Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    public fenlei2(List<home_fenlei.DataBean.ChildrenBeanXX.ChildrenBeanX> children, Context context) {
        this.children = children;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because binding casts itemView to one. The
        // empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fenlei_name, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(children.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                // The name is read again from the list at the tap-time position. The listener is
                // called without a null check, so it must be set before any row can be tapped.
                mOnItemClickListener.onItemClick(v, children.get(p).getName(), p);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given at construction must be non-null, because its size is read directly.
        return children.size();
    }
}
