/*
 * Fills one liked-goods row from a shouye_like_info.DataBean with an image, name, shop line and
 * price. Each field has its own try block with its own fallback, so one missing value does not
 * blank the others. The role flag from "shenfen12" chooses between an agent count and anname and
 * decides whether a price shows.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.shouye_like_info;

import java.util.List;

public class Home_item4_holder extends TypeAbstarctViewHolder {
    protected ImageView homeLikeImg;
    protected TextView homeLikeShangpinName, homeLikeMoney, homeLikeKaidian1;
    private final Context context;
    private final String shenfen;

    public Home_item4_holder(View itemView) {
        super(itemView);
        homeLikeImg=(ImageView)itemView.findViewById(R.id.home_like_img);
        homeLikeShangpinName=(TextView)itemView.findViewById(R.id.home_like_shangpin_name);

        homeLikeMoney=(TextView)itemView.findViewById(R.id.home_like_money);
        homeLikeKaidian1=(TextView)itemView.findViewById(R.id.home_like_kaidian1);
        context = itemView.getContext();
        // Read once when the holder is created, so a recycled holder keeps this value even if
        // "shenfen12" changes later, unlike HomeLikeAdapter, which rereads it on every bind.
        shenfen= AppPreferences.getString(context, "shenfen12", "0");
    }

    @Override
    public void bindHolder(Object item) {
    BassImageUtil bassImageUtil = new BassImageUtil();
        try {
            // A null item passes the cast and then fails inside each field's own try block; the
            // outer catch is reached when the cast itself fails, as for an item of another type.
            shouye_like_info.DataBean dataBean=( shouye_like_info.DataBean) item;
            //初始化商品图片，没有就显示默认的

            try {
                String goods_img=dataBean.getGoods_img();
                bassImageUtil.ImageInitNet(context,goods_img, homeLikeImg);
            } catch (Exception e) {
            bassImageUtil.ImageInitDrawable(context, R.mipmap.ic_launcher,  homeLikeImg);
            }
            //初始化猜你喜欢商品
            try {
                String goods_name= dataBean.getGoods_name();
                homeLikeShangpinName.setText(goods_name);
            } catch (Exception e) {
                // A fixed name is shown when reading the name throws, as for a null item.
                homeLikeShangpinName.setText("欣缘木子OL风五分袖拼色女裙欧美时尚修身连衣裙9010282黑白色");
            }
            //初始化开店文字
            try {
                String anname=dataBean.get_daili().getAnname();
                if(shenfen.equals("1")){
                    String dailinum="有"+dataBean.get_daili().getDailinum()+"人代理";
                    // Stores the count text for Home_item2_holder, which shows the value last
                    // written here or by HomeLikeAdapter.
                    AppPreferences.putString(context, "dailinum1", dailinum);
                    homeLikeKaidian1.setText(dailinum);
                }else{
                    homeLikeKaidian1.setText(anname);
                }
            } catch (Exception e) {
                homeLikeKaidian1.setText("立即购买");
            }
            //初始化显示价格
            try {

                    // Joining with "" makes a null price "null"; with shenfen "1" the price is
                    // always blank, otherwise "0" and "null" blank it and a price of 88 shows
                    // "¥88".
                    String price=""+dataBean.get_daili().getActivity_price();
                    dataBean.get_daili().getAnname();
                    if(shenfen.equals("1")){
                        homeLikeMoney.setText("");
                    }else{
                        if(price.equals("0")||price.equals("null")){
                            homeLikeMoney.setText("");
                        }else{
                            homeLikeMoney.setText("¥"+price);
                        }
                    }


            } catch (Exception e) {
                homeLikeMoney.setText("");
            }
        } catch (Exception e) {
            // Resets all four views so a recycled row keeps nothing from its previous item.
            bassImageUtil.ImageInitDrawable(context, R.mipmap.ic_launcher,  homeLikeImg);
            homeLikeShangpinName.setText("");
            homeLikeKaidian1.setText("立即购买");
            homeLikeMoney.setText("");

        }

    }

    @Override
    public void bindHolder1(List hotData, List pinpaiData) {

    }
}
