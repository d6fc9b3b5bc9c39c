/*
 * Binds the "like" goods grid from a list of WorldLikeBean items. The list can be replaced or
 * appended to. Each row loads an image, opens ShangPin_XiangQing with the goods id on tap, and
 * sets price and agent text according to the "shenfen12" preference. The name gets a leading
 * inline drawable when is_word equals "1". Nested try blocks set fallback texts so a row with a
 * missing agent object still shows its name.
 */
package com.dorvinex.shop.view.act.worldshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.worldshop.bean.WorldLikeBean;
import com.lzy.okgo.OkGo;

import java.util.List;

public class WorldLikeAdapter extends RecyclerView.Adapter<WorldLikeAdapter.ViewHolder> {

    private Context context;
    private List<WorldLikeBean> datas;
    private BassImageUtil bassImageUtil;
    ClassifyRecyclerAdapter recyclerAdapter ;

    WorldLikeBean bean;
    LayoutInflater inflater;
    List<WorldLikeBean> listBean;



    public WorldLikeAdapter(Context context, List<WorldLikeBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; nothing is notified here, so the rows update only when the adapter
     * is notified elsewhere.
     */
    public void setDatas(List<WorldLikeBean> datas) {
        this.datas = datas;
    }

    /**
     * A null or empty argument is ignored. Otherwise the items are appended into the current list
     * object itself, so the list first passed in grows as well.
     */
    public void setDatasMore (List<WorldLikeBean> datas) {
        if(datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.itme_world_like, parent, false);
        // 实例化自定义的ViewHolder
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            // The image load and the click listener share one guard. If the image call throws, no
            // listener is set for this bind.
            new BassImageUtil().ImageInitNet300X(context,datas.get(position).getGoods_img(),holder.world_like_img);

            holder.world_like_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        // The id is read at tap time from the list as it is then, using the
                        // position captured at bind time.
                        String gid=datas.get(position).getGoods_id();
                        Intent intent=new Intent(context, ShangPin_XiangQing.class);
                        intent.putExtra("gid",gid);
                        context.startActivity(intent);
                        OkGo.getInstance().cancelTag(this);


                    }catch (Exception e){
                        ToastUtils.show(context, "请稍等！");

                    }


                }
            });

        }catch (Exception e){

        }
        // Any exception in this block lands in the outer catch. That catch clears price and agent
        // text and shows the plain name. For example, a bean with no daili object throws at
        // getAnname() and takes this path.
        try {
            String shenfen= AppPreferences.getString(context,"shenfen12","0");
            String anname=datas.get(position).getDaili().getAnname();
            // When the preference equals "1", the price is cleared and the agent view shows
            // "有N人代理" with the agent count.
            if (shenfen.equals("1")){

                String dailinum=""+datas.get(position).getDaili().getDailinum();
                holder.world_like_price1.setText("");
                holder.world_like_kaidian.setText("有"+dailinum+"人代理");
            }else{
                // Otherwise, the string "0" leaves the price blank and any other value is shown
                // after "¥". In both cases the agent view shows the agent name.
                if (datas.get(position).getDaili().getPrice().equals("0")){
                    holder.world_like_price1.setText("");
                }else{
                    holder.world_like_price1.setText("¥"+datas.get(position).getDaili().getPrice());
                }

                holder.world_like_kaidian.setText(anname);
            }


            // The img src is a decimal number string. The ImageGetter below parses it back into a
            // drawable resource id.
            String htmlFor02 = "<img src='2130903207'>" + datas.get(position).getGoods_name();
            try{
                // An empty is_word shows the plain name. Only the exact string "1" adds the inline
                // drawable; any other value also shows the plain name.
                if (StringUtils.isEmpty(datas.get(position).getIs_word())){
                    holder.world_like_name1.setText(datas.get(position).getGoods_name());
                }else{
                    if (datas.get(position).getIs_word().equals("1")){
                        holder.world_like_name1.setText(Html.fromHtml(htmlFor02, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String s) {

                                // A non-numeric src or a missing resource throws here. The inner
                                // catch then falls back to the plain name.
                                int rId = Integer.parseInt(s);

                                Drawable drawable = ContextCompat.getDrawable(context,rId);
                                // A drawable has empty bounds until set, so without this line the
                                // inline image would take no space and would not show.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                                return drawable;
                            }
                        }, null));
                    }else{
                        holder.world_like_name1.setText(datas.get(position).getGoods_name());
                    }

                }


            }catch (Exception e){

                // Only the name is reset here; the price and agent texts already set above are
                // kept.
                holder.world_like_name1.setText(datas.get(position).getGoods_name());

            }

        }catch (Exception e){
            holder.world_like_price1.setText("");
            holder.world_like_kaidian.setText("");
            holder.world_like_name1.setText(datas.get(position).getGoods_name());
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return datas != null ? datas.size() :0;
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout world_like_ll;
         ImageView world_like_img,world_like_img_kc;
         TextView world_like_name1,world_like_price1,world_like_kaidian;


        public ViewHolder(View convertView) {

            super(convertView);

            world_like_ll=(LinearLayout) convertView.findViewById(R.id.world_like_ll);
            world_like_img=(ImageView) convertView.findViewById(R.id.world_like_img);
            world_like_img_kc=(ImageView) convertView.findViewById(R.id.world_like_img_kc);

            world_like_name1=(TextView) convertView.findViewById(R.id.world_like_name1);
            world_like_price1=(TextView) convertView.findViewById(R.id.world_like_price1);
            world_like_kaidian=(TextView) convertView.findViewById(R.id.world_like_kaidian);


        }
    }
}
