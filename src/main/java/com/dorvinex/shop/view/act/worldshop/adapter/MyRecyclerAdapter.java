/*
 * Shows one cell per HomeWorldBean, with the category name and an image loaded through
 * BassImageUtil. Tapping the image opens ShangPin_YuLan and passes the key "cid" and that bean's
 * category id as the value.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.content.Context;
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

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {

    private List<HomeWorldBean> mDatas;
    private Context mContext;
    private LayoutInflater inflater;

    public MyRecyclerAdapter(Context context, List<HomeWorldBean> datas)
    {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView item_hword_img;
        TextView item_hword_txt,item_tj_txt_price;

        public MyViewHolder(View view){
            super(view);

            item_hword_img=(ImageView) view.findViewById(R.id.item_hword_img);
            item_hword_txt=(TextView) view.findViewById(R.id.item_hword_txt);


        }

    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list; there is no null check here.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The name is set before the image load. If the image load fails, the name stays and the
        // exception is dropped.
        try {
            holder.item_hword_txt.setText(mDatas.get(position).getCat_name());
            // The last argument, 5, is passed straight to ImageInitCirBead for the rounded image.
            new BassImageUtil().ImageInitCirBead(mContext,mDatas.get(position).getCat_img(),holder.item_hword_img,5);

        }catch (Exception ee){

        }

        try {
            // The listener reads mDatas when the tap happens, using the position fixed at bind
            // time. If the list changes without a rebind, the tap can open a different bean's id
            // or throw.
            holder.item_hword_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShangPin_YuLan.class);
                    intent.putExtra("KEY", "cid");
                    intent.putExtra("VALUE", mDatas.get(position).getCat_id());
                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_word,parent,false);
        MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }
}
