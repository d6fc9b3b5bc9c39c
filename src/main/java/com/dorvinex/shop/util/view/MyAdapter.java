/*
 * Binds each HomeWorldBean in the list to one inflated cell, with its cat_name as the text and its
 * cat_img loaded into the picture. A tap on a cell starts ShangPin_YuLan with the extra KEY set to
 * "cid" and VALUE set to that bean's cat_id. The adapter keeps the caller's list object and reads
 * it on every bind and count, so the caller must notify the adapter after changing that list.
 */
package com.dorvinex.shop.util.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.worldshop.bean.HomeWorldBean;

import java.util.List;

/** Hot categories as picture-and-name cells; a tap opens the goods list of that category. */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final Activity activity;
    private final List<HomeWorldBean> list;

    public MyAdapter(Activity activity, List<HomeWorldBean> list) {
        this.activity = activity;
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.myadapter_img);
            name = itemView.findViewById(R.id.myadapter_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; passing parent still
        // lets the layout's own size attributes apply.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.myadapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so the click listener below keeps the one bound here; a recycled
        // holder gets a fresh listener on its next bind.
        final HomeWorldBean bean = list.get(position);
        holder.name.setText(bean.getCat_name());
        new BassImageUtil().ImageInitNet(activity, bean.getCat_img(), holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShangPin_YuLan.class);
                intent.putExtra("KEY", "cid");
                intent.putExtra("VALUE", bean.getCat_id());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
