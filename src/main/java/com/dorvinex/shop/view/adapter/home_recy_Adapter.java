/*
 * Binds each menu entry's image URL and name into an icon-and-label row, and passes taps with the
 * entry's name and position to an optional listener. The Context given at construction both
 * inflates rows and loads images. The list is fixed at construction.
 */
package com.dorvinex.shop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.menu_info;

import java.util.List;

/**
 * Home menu entries (icon and name); a tap reports the entry's name and position.
 */
public class home_recy_Adapter extends RecyclerView.Adapter<home_recy_Adapter.ViewHolder> {
    private final Context context;
    /**
     * Must be non-null, because getItemCount reads its size without a guard.
     */
    private final List<menu_info.DataBean> datas;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    public home_recy_Adapter(Context context, List<menu_info.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final menu_info.DataBean bean = datas.get(position);
        // Images load with the adapter's Context rather than the row's.
        new BassImageUtil().ImageInitNet(context, bean.getImg(), holder.img);
        holder.name.setText(bean.getName());
        // The reported name comes from the bean captured when the row was bound, while the
        // position is read from the holder at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Taps before a listener is set are ignored.
                    mOnItemClickListener.onItemClick(v, bean.getName(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so the list passed in must exist before the adapter is attached.
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.home_recy_img);
            name = (TextView) itemView.findViewById(R.id.home_recy_name);
        }
    }
}
