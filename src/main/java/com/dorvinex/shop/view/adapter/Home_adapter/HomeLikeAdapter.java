/*
 * Binds a list of HomeLikeitemBean goods into recycled home_item4 rows for a BaseAdapter-backed
 * list. getView reuses the ViewHolder kept in the row's tag, then fills five parts in turn: a
 * stock marker through the asynchronous post in getKuCun, the image through Glide, the name, the
 * shop line and the price. Each part has its own try block, so a missing field blanks or defaults
 * only that part. The "shenfen12" preference chooses between an agent count and anname and decides
 * whether a price shows, and a non-empty "domain12" preference is needed before the price step
 * runs at all.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.HomeLikeitemBean;
import com.dorvinex.shop.model.bean.KuCunBean;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

//猜你喜欢，适配器
public class HomeLikeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by index on every getCount, getItem and getView call; a null list gives a count of 0,
     * so no rows are shown.
     */
    private List<HomeLikeitemBean> datas;
    LayoutInflater inflater;
    private BassImageUtil bassImageUtil;

    public HomeLikeAdapter(Context context, List<HomeLikeitemBean> datas) {
        this.context = context;
        this.datas=datas;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
    }
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the five child views of one inflated row so a recycled convertView skips the
     * findViewById lookups; it travels as the row's tag.
     */
    class ViewHolder {
        protected ImageView homeLikeImg,home_like_img_ck;
        protected TextView homeLikeShangpinName, homeLikeMoney, homeLikeKaidian1;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A null convertView means no row can be reused, so one is inflated with attachToRoot
        // false and its holder set as the tag; otherwise that tag is read back as a ViewHolder.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.home_item4,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.homeLikeImg=(ImageView)convertView.findViewById(R.id.home_like_img);
            viewHolder.home_like_img_ck=(ImageView)convertView.findViewById(R.id.home_like_img_ck);
            viewHolder.homeLikeShangpinName=(TextView)convertView.findViewById(R.id.home_like_shangpin_name);
            viewHolder.homeLikeMoney=(TextView)convertView.findViewById(R.id.home_like_money);
            viewHolder.homeLikeKaidian1=(TextView)convertView.findViewById(R.id.home_like_kaidian1);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        //初始化商品库存标记
        try {
            // Each bind sends one stock request for this row's goods id. The marker is hidden until
            // a reply for this goods id arrives; any failure leaves it hidden.
            getKuCun(datas.get(position).getGoods_id(),viewHolder.home_like_img_ck);
        } catch (Exception e) {
        }
        //初始化图片
        try {
            // An exception while loading is swallowed, so a recycled row then keeps whatever image
            // its view already had.
            LogUtil.e("img_like== "+datas.get(position).getGoods_img());
            String goods_img= datas.get(position).getGoods_img();
                Glide.with(context).load(goods_img).into(viewHolder.homeLikeImg);

        } catch (Exception e) {
        }
        //商品名称
        try {
            LogUtil.e("img_like==name "+datas.get(position).getGoods_name());
            String goods_name= datas.get(position).getGoods_name();
            viewHolder.homeLikeShangpinName.setText(goods_name);
        } catch (Exception e) {
            viewHolder.homeLikeShangpinName.setText("");
        }
       //初始化开店文字
        String shenfen= AppPreferences.getString(context, "shenfen12", "0");
        // shenfen is reread on every bind; "1" shows the agent count, any other value shows
        // anname.
        try {
            String anname= datas.get(position).get_daili().getAnname();
            if(shenfen.equals("1")){
                // For a dailinum of 12 this builds "有12人代理" and also stores it under "dailinum1",
                // which Home_item2_holder reads, so the row bound last here sets the text those
                // holders show.
                String dailinum= "有"+datas.get(position).get_daili().getDailinum()+"人代理";
                AppPreferences.putString(context, "dailinum1", dailinum);
                viewHolder.homeLikeKaidian1.setText(dailinum);
            }else{
                viewHolder.homeLikeKaidian1.setText(anname);
            }
        } catch (Exception e) {
            // Reached when _daili is null or a getter throws, giving the fixed "立即购买" text instead
            // of an empty line.
            viewHolder.homeLikeKaidian1.setText("立即购买");
        }
        //初始化显示价格
        try {
            // With an empty "domain12" the whole price step is skipped and the price view keeps
            // the text it last had.
            String domain12= AppPreferences.getString(context, "domain12", "");
            if(!StringUtils.isEmpty(domain12)){
                String price=datas.get(position).get_daili().getPrice();
                if(shenfen.equals("1")){
                    viewHolder.homeLikeMoney.setText("");
                }else{
                    // The price is compared as text: "0" or the literal "null" blank the view,
                    // "59" becomes "¥59"; a real null throws at equals and the catch blanks it as
                    // well.
                    if(price.equals("0")||price.equals("null")){
                        viewHolder.homeLikeMoney.setText("");
                    }else{
                        viewHolder.homeLikeMoney.setText("¥"+price);
                    }
                }

            }

        } catch (Exception e) {
            viewHolder.homeLikeMoney.setText("");
        }
        return convertView;
    }

    //获取商品库存，有货无货

    private void getKuCun(final String gid,final ImageView home_like_img_ck) {
        // Posts gid to Constants.GetKuCun. Status "1" hides the marker and any other status shows
        // it. Failed or unparsable replies, and replies for goods no longer bound to the row,
        // change nothing.
        home_like_img_ck.setTag(gid);
        home_like_img_ck.setVisibility(View.GONE);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("gid", gid);
        // Nothing cancels this request when the row is recycled, so the reply can come after the
        // ImageView shows other goods; the tag set just above is the only link back to the
        // requesting goods id.
        new BaseHttpUtil().doPost(Constants.GetKuCun, params, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                    if (home_like_img_ck.getTag() != gid) {
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        KuCunBean clickImgsBean = gson.fromJson(result.toString(), KuCunBean.class);
                        if (clickImgsBean.getStatus().equals("1")) {
                            home_like_img_ck.setVisibility(View.GONE);
                        } else {
                            home_like_img_ck.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }

            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

}
