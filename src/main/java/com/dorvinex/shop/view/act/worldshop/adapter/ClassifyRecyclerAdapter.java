/*
 * Binds the world-classify grid layout from a list of WorldClassifyBean items. The adapter always
 * reports exactly one row, so only the first bean is ever read. Binding writes only that bean's
 * goods name into the main name view. If the list is null or empty, the exception is swallowed and
 * the row keeps the text from its layout.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.view.act.worldshop.bean.WorldClassifyBean;

import java.util.List;

public class ClassifyRecyclerAdapter extends RecyclerView.Adapter<ClassifyRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference, not a copy. Changes the caller makes to that list show up
     * at the next bind.
     */
    List<WorldClassifyBean> mDatas;
    private LayoutInflater inflater;

    public ClassifyRecyclerAdapter(Context context, List<WorldClassifyBean> datas)
    {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Looks up the main item views and three numbered sets of image, container, name, price and
     * agent views. Onbind writes only jxyp_txt_name; the other views keep whatever the inflated
     * layout gives them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView jxyp_image_img,world_classify_img1,world_classify_img2,world_classify_img3;
        private LinearLayout jxyp_ll,world_classify_on1,world_classify_on2,world_classify_on3;
        private TextView jxyp_txt_name,jxyp_txt_pric,jxyp_txt_kaidian;

        private TextView world_classify_name1,world_classify_price1,world_classify_kaidian1,
                world_classify_name2,world_classify_price2,world_classify_kaidian2,
                world_classify_name3,world_classify_price3,world_classify_kaidian3;

        public MyViewHolder(View view){
            super(view);

            jxyp_image_img=(ImageView) view.findViewById(R.id.jxyp_image_img);
            jxyp_ll=(LinearLayout) view.findViewById(R.id.jxyp_ll);

            jxyp_txt_name=(TextView) view.findViewById(R.id.jxyp_txt_name);
            jxyp_txt_pric=(TextView) view.findViewById(R.id.jxyp_txt_pric);
            jxyp_txt_kaidian=(TextView) view.findViewById(R.id.jxyp_txt_kaidian);

            world_classify_img1=(ImageView) view.findViewById(R.id.world_classify_img1);
            world_classify_on1=(LinearLayout) view.findViewById(R.id.world_classify_on1);

            world_classify_name1=(TextView) view.findViewById(R.id.world_classify_name1);
            world_classify_price1=(TextView) view.findViewById(R.id.world_classify_price1);
            world_classify_kaidian1=(TextView) view.findViewById(R.id.world_classify_kaidian1);

            world_classify_img2=(ImageView) view.findViewById(R.id.world_classify_img2);
            world_classify_on2=(LinearLayout) view.findViewById(R.id.world_classify_on2);

            world_classify_name2=(TextView) view.findViewById(R.id.world_classify_name2);
            world_classify_price2=(TextView) view.findViewById(R.id.world_classify_price2);
            world_classify_kaidian2=(TextView) view.findViewById(R.id.world_classify_kaidian2);


            world_classify_img3=(ImageView) view.findViewById(R.id.world_classify_img3);
            world_classify_on3=(LinearLayout) view.findViewById(R.id.world_classify_on3);

            world_classify_name3=(TextView) view.findViewById(R.id.world_classify_name3);
            world_classify_price3=(TextView) view.findViewById(R.id.world_classify_price3);
            world_classify_kaidian3=(TextView) view.findViewById(R.id.world_classify_kaidian3);



        }

    }

    @Override
    public int getItemCount() {
        // The count is one whatever the list size. With five beans, only mDatas.get(0) is shown;
        // with an empty list, get(0) throws inside the bind guard.
        return 1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Catches any exception here, including an out-of-range index and a null list. In that
        // case the name view is simply left unchanged.
        try{
            holder.jxyp_txt_name.setText(mDatas.get(position).getGoods_name());



        }catch (Exception ee){

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so that its layout params apply, but attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_world_classify_gra,parent,false);
        MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }
}
