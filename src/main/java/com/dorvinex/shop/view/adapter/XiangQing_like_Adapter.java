/*
 * Binds each recommended goods bean to a row with a network-loaded picture, the goods name and a
 * price prefixed with the yuan sign. Taps go to an optional MyItemClickListener. The list
 * reference is fixed at construction, so any change to the rows has to be made on that same list
 * and then notified.
 */
package com.dorvinex.shop.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.XiangQing_Like_info;
import com.dorvinex.shop.view.listener.MyItemClickListener;

import java.util.List;

/**
 * "Guess you like" goods on the goods detail page: image, name and price; a tap reports the row.
 */
public class XiangQing_like_Adapter extends RecyclerView.Adapter<XiangQing_like_Adapter.ViewHolder> {
    /**
     * Final with no setter, so the caller keeps ownership and must mutate this same list and
     * notify for updates.
     */
    private final List<XiangQing_Like_info.DataBean> datas;
    private MyItemClickListener mItemClickListener;

    public XiangQing_like_Adapter(List<XiangQing_Like_info.DataBean> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiangqing_like, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        XiangQing_Like_info.DataBean bean = datas.get(position);
        // A new BassImageUtil is created for each bind and loads goods_img into the row's
        // ImageView with the row's own context.
        new BassImageUtil().ImageInitNet(holder.itemView.getContext(), bean.getGoods_img(), holder.img);
        holder.name.setText(bean.getGoods_name());
        // The price is appended unformatted, so a price of 59.00 shows as ¥59.00 and a null price
        // shows as ¥null.
        holder.price.setText("¥" + bean.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reads the position at tap time, so the reported index follows moves made
                    // after binding.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which then shows no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.like_img);
            name = (TextView) itemView.findViewById(R.id.like_name);
            price = (TextView) itemView.findViewById(R.id.like_price);
        }
    }
}
