/*
 * Shows a block of three hot goods, each an image with a price, plus five brand images, and opens
 * ShangPin_XiangQing with the goods id as "gid" when one is tapped. The constructor looks up every
 * view and wires eight listeners that read hot_data and pinpai_data by fixed index at click time.
 * Those lists only exist after bindHolder1 stores them; before that, or when a list is too short,
 * the exception is caught and the toast "请稍候！" appears. bindHolder1 stores the lists and loads
 * both image groups, falling back to the dengdai image for a whole group when any part fails.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.home_hot_info;
import com.dorvinex.shop.model.home_pinpai_info;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;

import java.util.List;

public class Home_item3_holder extends TypeAbstarctViewHolder {
    protected ImageView hotImg1;
    protected TextView hotText1;
    protected LinearLayout hotOnc1;
    protected ImageView hotImg2;
    protected TextView hotText2;
    protected LinearLayout hotOnc2;
    protected ImageView hotImg3;
    protected TextView hotText3;
    protected LinearLayout hotOnc3;
    protected ImageView pinpaiImg1;
    protected ImageView pinpaiImg2;
    protected ImageView pinpaiImg3;
    protected ImageView pinpaiImg4;
    protected ImageView pinpaiImg5;
    private final Context context;
    private final Context context1;
    /**
     * Set only by bindHolder1 and read by the click listeners when tapped, so a later bind changes
     * which goods every listener opens without rewiring anything.
     */
    List<home_hot_info.DataBean> hot_data;
    List<home_pinpai_info.DataBean> pinpai_data;

    public Home_item3_holder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        hotImg1 = (ImageView) itemView.findViewById(R.id.hot_img1);
        hotText1 = (TextView) itemView.findViewById(R.id.hot_text1);
        hotOnc1 = (LinearLayout) itemView.findViewById(R.id.hot_onc1);
        hotImg2 = (ImageView) itemView.findViewById(R.id.hot_img2);
        hotText2 = (TextView) itemView.findViewById(R.id.hot_text2);
        hotOnc2 = (LinearLayout) itemView.findViewById(R.id.hot_onc2);
        hotImg3 = (ImageView) itemView.findViewById(R.id.hot_img3);
        hotText3 = (TextView) itemView.findViewById(R.id.hot_text3);
        hotOnc3 = (LinearLayout) itemView.findViewById(R.id.hot_onc3);
        pinpaiImg1 = (ImageView) itemView.findViewById(R.id.pinpai_img1);
        pinpaiImg2 = (ImageView) itemView.findViewById(R.id.pinpai_img2);
        pinpaiImg3 = (ImageView) itemView.findViewById(R.id.pinpai_img3);
        pinpaiImg4 = (ImageView) itemView.findViewById(R.id.pinpai_img4);
        pinpaiImg5 = (ImageView) itemView.findViewById(R.id.pinpai_img5);
        context1 = itemView.getContext();
        //HOT设置点击监听，跳到商品
        hotOnc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Index 0 of the hot list belongs to the first slot; a null list or an empty
                    // one throws here and only the toast is shown.
                    String goods_id = hot_data.get(0).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        // Same as the first slot but for index 1, so it needs at least two hot items.
        hotOnc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = hot_data.get(1).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        // Uses index 2, so it needs three hot items.
        hotOnc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = hot_data.get(2).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });

        //品牌设置点击监听，跳到商品
        pinpaiImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Brand images map to indexes 0 to 4 of pinpai_data in order; each listener
                    // opens the goods at its own index or shows the toast when that index is
                    // missing.
                    String goods_id = pinpai_data.get(0).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        pinpaiImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = pinpai_data.get(1).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        pinpaiImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = pinpai_data.get(2).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        pinpaiImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = pinpai_data.get(3).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });
        // The last brand image needs all five entries; with four items only this one shows the
        // toast.
        pinpaiImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String goods_id = pinpai_data.get(4).getGoods_id();
                    Intent hot_intent = new Intent(context, ShangPin_XiangQing.class);
                    hot_intent.putExtra("gid", goods_id);
                    context.startActivity(hot_intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }

            }
        });

    }

    @Override
    public void bindHolder(Object item) {

    }

    @Override
    public void bindHolder1(List hotData, List pinpaiData) {
        // The lists are stored before any rendering, so the listeners get the new data even if the
        // image step below fails.
        hot_data = hotData;
        pinpai_data = pinpaiData;
        // One BassImageUtil instance serves both the hot and the brand group.
        BassImageUtil bassImageUtil = new BassImageUtil();
        //初始化HOT图片
        try {
            // All six values are read before any image loads, so with only two hot items get(2)
            // throws first and all three slots get dengdai and empty text, not two images and one
            // gap.
            String goods_img1 = hot_data.get(0).getGoods_img();
            String goods_img2 = hot_data.get(1).getGoods_img();
            String goods_img3 = hot_data.get(2).getGoods_img();
            // Joining with "" turns a null price into "null"; the raw lists are cast unchecked, so
            // elements of another type fail with ClassCastException at the first getter and reach
            // the catch.
            String price1 = "" + hot_data.get(0).get_daili().getActivity_price();
            String price2 = "" + hot_data.get(1).get_daili().getActivity_price();
            String price3 = "" + hot_data.get(2).get_daili().getActivity_price();

            bassImageUtil.ImageInitNet(context, goods_img1, hotImg1);
            bassImageUtil.ImageInitNet(context, goods_img2, hotImg2);
            bassImageUtil.ImageInitNet(context, goods_img3, hotImg3);
            // Only the first item's price decides. If it is "0" or "null", all three texts are
            // blanked. Otherwise each slot shows its own price with the ¥ sign, e.g. "59" becomes
            // "¥59", and a "null" price leaves its slot blank.
            if (price1.equals("0") || price1.equals("null")) {
                hotText1.setText("");
                hotText2.setText("");
                hotText3.setText("");

            } else {
                hotText1.setText("¥" + price1);
                hotText2.setText(price2.equals("null") ? "" : "¥" + price2);
                hotText3.setText(price3.equals("null") ? "" : "¥" + price3);
            }

        } catch (Exception e) {
            // Covers every failure in the hot group, including a null hot list.
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, hotImg1);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, hotImg2);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, hotImg3);
            hotText1.setText("");
            hotText2.setText("");
            hotText3.setText("");
        }
        //初始化品牌精选图片
        try {
            // Reads all five brand URLs first; with four brand items get(4) throws and all five
            // images get dengdai.
            String pinpai_goods_img1 = pinpai_data.get(0).getGoods_img();
            String pinpai_goods_img2 = pinpai_data.get(1).getGoods_img();
            String pinpai_goods_img3 = pinpai_data.get(2).getGoods_img();
            String pinpai_goods_img4 = pinpai_data.get(3).getGoods_img();
            String pinpai_goods_img5 = pinpai_data.get(4).getGoods_img();
            bassImageUtil.ImageInitNet(context, pinpai_goods_img1, pinpaiImg1);
            bassImageUtil.ImageInitNet(context, pinpai_goods_img2, pinpaiImg2);
            bassImageUtil.ImageInitNet(context, pinpai_goods_img3, pinpaiImg3);
            bassImageUtil.ImageInitNet(context, pinpai_goods_img4, pinpaiImg4);
            bassImageUtil.ImageInitNet(context, pinpai_goods_img5, pinpaiImg5);
        } catch (Exception e) {
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, pinpaiImg1);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, pinpaiImg2);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, pinpaiImg3);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, pinpaiImg4);
            bassImageUtil.ImageInitDrawable(context, R.mipmap.dengdai, pinpaiImg5);
        }
    }

}
