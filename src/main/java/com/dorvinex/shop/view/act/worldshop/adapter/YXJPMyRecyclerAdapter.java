/*
 * Lists featured goods from a WordYXJPBean in a RecyclerView, using one layout for every row. Each
 * bind fills the name first, then the price and agent label according to the saved identity flag,
 * and then the rounded image and a tap handler that opens the goods detail screen with the goods
 * id. The three steps sit in separate try blocks, so when one fails the others still take effect.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.lzy.okgo.OkGo;

public class YXJPMyRecyclerAdapter extends RecyclerView.Adapter<YXJPMyRecyclerAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private WordYXJPBean mDatas;

    public YXJPMyRecyclerAdapter(Context mContext,WordYXJPBean mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getItemCount() {
        // Requires mDatas and its data list to be non-null. The row count is the list size.
        return mDatas.getData().size();
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try{
            holder.jxyp_txt_name.setText(mDatas.getData().get(position).getGoods_name());
        }catch (Exception e){}

        try{
            // Identity flag read from preferences, "0" when unset.
            String shenfen=AppPreferences.getString(mContext,"shenfen12","0");
            String anname=mDatas.getData().get(position).get_daili().getAnname();
            String price=mDatas.getData().get(position).get_daili().getPrice();
            // With the flag "1" the price is cleared and the label shows the agent count; a count
            // of 3 gives 有3人代理.
            if(shenfen.equals("1")){
                holder.jxyp_txt_kaidian.setVisibility(View.VISIBLE);
                String dailinum= ""+mDatas.getData().get(position).get_daili().getDailinum();
                holder.jxyp_txt_pric.setText("");
                holder.jxyp_txt_kaidian.setText("有"+dailinum+"人代理");
            }else{
                // Otherwise a price of "0" hides the price and shows anname in the label, while
                // any other price is shown with a yuan sign and the label is hidden. Each branch
                // sets the label's visibility explicitly because a recycled holder may still carry
                // GONE from an earlier row.
                if (price.equals("0")){
                    holder.jxyp_txt_pric.setText("");
                    holder.jxyp_txt_kaidian.setText(anname);
                    holder.jxyp_txt_kaidian.setVisibility(View.VISIBLE);
                }else{
                    holder.jxyp_txt_pric.setText("¥"+price);
                    holder.jxyp_txt_kaidian.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
        }
        try{
            // The image and click listener sit in their own try, so an exception in the price
            // logic above does not leave this holder with the image and listener from its previous bind.
            BassImageUtil bassImageUtil=new BassImageUtil();
            bassImageUtil.ImageInitCirBead(mContext,mDatas.getData().get(position).getGoods_img(),holder.jxyp_image_img,5);
            holder.jxyp_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The goods id is read at tap time using the position captured at bind
                        // time, and it is sent as the gid extra.
                        String goods_id=mDatas.getData().get(position).getGoods_id();
                        Intent intent=new Intent(mContext,ShangPin_XiangQing.class);
                        intent.putExtra("gid",goods_id);
                        mContext.startActivity(intent);
                        OkGo.getInstance().cancelTag(this);
                    }catch (Exception e){}
                }
            });
        }catch (Exception e){
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once in the constructor from the adapter's context and is reused
        // for every row.
        View view = inflater.inflate(R.layout.item_world_jxyp, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout jxyp_ll;
        ImageView jxyp_image_img;
        TextView jxyp_txt_name,jxyp_txt_pric,jxyp_txt_kaidian;
        public MyViewHolder(View view) {
            super(view);
            jxyp_image_img=view.findViewById(R.id.jxyp_image_img);
            jxyp_ll=view.findViewById(R.id.jxyp_ll);
            jxyp_txt_name=view.findViewById(R.id.jxyp_txt_name);
            jxyp_txt_pric=view.findViewById(R.id.jxyp_txt_pric);
            jxyp_txt_kaidian=view.findViewById(R.id.jxyp_txt_kaidian);
        }
    }
}
