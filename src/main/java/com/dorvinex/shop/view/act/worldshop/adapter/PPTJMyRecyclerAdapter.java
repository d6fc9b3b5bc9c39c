/*
 * Lists the goods inside a WordYXJPBean: name, price or agent text, image, and a click that opens
 * ShangPin_XiangQing with the goods id. The price text depends on the "shenfen12" preference. Each
 * section is bound in its own try block, so a failure in one still lets the later sections run.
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
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.worldshop.bean.WordYXJPBean;
import com.lzy.okgo.OkGo;

public class PPTJMyRecyclerAdapter extends RecyclerView.Adapter<PPTJMyRecyclerAdapter.MyViewHolder> {

    private WordYXJPBean mDatas;
    private Context mContext;
    private LayoutInflater inflater;

    public PPTJMyRecyclerAdapter(Context context, WordYXJPBean datas)
    {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView jxyp_image_img;
        private LinearLayout jxyp_ll;
        private TextView jxyp_txt_name,jxyp_txt_pric,jxyp_txt_kaidian;

        public MyViewHolder(View view){
            super(view);

            jxyp_image_img=(ImageView) view.findViewById(R.id.jxyp_image_img);
            jxyp_ll=(LinearLayout) view.findViewById(R.id.jxyp_ll);

            jxyp_txt_name=(TextView) view.findViewById(R.id.jxyp_txt_name);
            jxyp_txt_pric=(TextView) view.findViewById(R.id.jxyp_txt_pric);
            jxyp_txt_kaidian=(TextView) view.findViewById(R.id.jxyp_txt_kaidian);

        }

    }

    @Override
    public int getItemCount() {
        // Reads the list on every call. A null bean or a null getData() throws here.
        return mDatas.getData().size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try{
            // If this throws, the name is skipped silently and the later sections still bind.
            holder.jxyp_txt_name.setText(mDatas.getData().get(position).getGoods_name());



        }catch (Exception ee){

        }



        try {

            // The value defaults to "0" when the preference is unset, which leads to the non-"1"
            // branch.
            String shenfen= AppPreferences.getString(mContext,"shenfen12","0");
            // Both agent fields are read before any view changes. If _daili is missing, the whole
            // block is skipped and the recycled row keeps its earlier price and agent text.
            String anname=mDatas.getData().get(position).get_daili().getAnname();
            String price=mDatas.getData().get(position).get_daili().getPrice();
            // When the preference equals "1", the price is cleared and the agent view shows the
            // agent count from the bean.
            if (shenfen.equals("1")){
                holder.jxyp_txt_kaidian.setVisibility(View.VISIBLE);
                String dailinum=""+mDatas.getData().get(position).get_daili().getDailinum();
                holder.jxyp_txt_pric.setText("");
                holder.jxyp_txt_kaidian.setText("有"+dailinum+"人代理");
            }else {

                // The string "0" means no price: the agent name is shown in its place. Any other
                // value is prefixed with "¥" and the agent view is hidden; for example, "12.5"
                // shows as "¥12.5".
                if (price.equals("0")){
                    holder.jxyp_txt_pric.setText("");
                    holder.jxyp_txt_kaidian.setText(anname);
                    holder.jxyp_txt_kaidian.setVisibility(View.VISIBLE);
                }else{
                    holder.jxyp_txt_pric.setText("¥"+price);
                    holder.jxyp_txt_kaidian.setVisibility(View.GONE);
                }




            }

        }catch (Exception ee){

        }

        try {

            // The image and click listener are set in their own guard so they still apply when the
            // agent data above is missing.
            new BassImageUtil().ImageInitCirBead(mContext,mDatas.getData().get(position).getGoods_img(),holder.jxyp_image_img,5);

            holder.jxyp_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any failure while reading the goods id or starting the activity shows a
                    // short toast instead of crashing the tap.
                    try{
                          String gid=mDatas.getData().get(position).getGoods_id();
                            Intent intent=new Intent(mContext, ShangPin_XiangQing.class);
                            intent.putExtra("gid",gid);
                            mContext.startActivity(intent);
                            OkGo.getInstance().cancelTag(this);


                    }catch (Exception e){
                        ToastUtils.show(mContext, "请稍等！");

                    }


                }
            });

        }catch (Exception ee){

        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_world_jxyp,parent,false);
        MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }
}
