/*
 * Binds one fenlei_sp goods entry to a card: its name, with an inline icon when the entry asks for
 * it, then either the price or an agent count depending on the stored role, and the first image
 * from its list. The constructor fixes the card height from the window width. bindHolder casts the
 * item and wraps everything in an outer catch, so a wrong item type or a null field stops binding
 * with earlier fields already set.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;

import java.util.List;

public class holder5 extends TypeAbstarctViewHolder {
    private Context context;
    private ImageView qq4_img;
    private LinearLayout qq_gao;
    private TextView qq4_name1, kaidian, qq4_price1;

    public holder5(View itemView) {
        super(itemView);
        context = itemView.getContext();


        //控件高度自适应
        qq_gao = (LinearLayout) itemView.findViewById(R.id.qq_gao);
        int heigh2 = DisplayUtil.getWindowWidth((Activity) context) / 2;
        ViewGroup.LayoutParams layoutParams = qq_gao.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Card height is half the window width minus dip2px(20): on a 1080-wide window that is 540
        // px minus dip2px(20).
        layoutParams.height = heigh2 - DisplayUtil.dip2px(context, 20);
        qq_gao.setLayoutParams(layoutParams);


        qq4_name1 = (TextView) itemView.findViewById(R.id.qq4_name1);
        kaidian = (TextView) itemView.findViewById(R.id.kaidian);
        qq4_price1 = (TextView) itemView.findViewById(R.id.qq4_price1);
        qq4_img = (ImageView) itemView.findViewById(R.id.qq4_img);


    }

    @Override
    public void bindHolder(Object item) {
        try {

            fenlei_sp fenlei_sp = (fenlei_sp) item;


            String string = fenlei_sp.getName();
            // The img tag's source is passed to the ImageGetter below, which parses it as an int
            // resource id for the icon drawn before the name.
            String html = "<img src='2130903207'>" + string;
            try {
                //名称
                if (StringUtils.isEmpty(fenlei_sp.getIs_word())) {
                    // An empty is_word value or any value other than "1" shows the plain name, and
                    // so does any exception thrown while rendering the HTML.
                    qq4_name1.setText(string);
                } else if (fenlei_sp.getIs_word().equals("1")) {
                    qq4_name1.setText(Html.fromHtml(html, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // 根据传过来的source转化成对应的数值
                            int rid = Integer.parseInt(source);
                            // A source that does not parse as an int, or an id with no drawable,
                            // throws out of fromHtml and falls back to the plain name.
                            Drawable drawable = ContextCompat.getDrawable(context, rid);
                            // 必须设置图片大小，否则不显示
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                            return drawable;
                        }

                    }, null));
                } else {
                    qq4_name1.setText(string);
                }
            } catch (Exception e) {
                qq4_name1.setText(string);
            }


            //价格
            String price = fenlei_sp.getPrice();

            //开店或者代理人数
            String shenfen = AppPreferences.getString(context, "shenfen12", "0");
            String anname = fenlei_sp.getAnname();
            // With role "1" the price is cleared and the agent count is shown. Otherwise only the
            // exact string "0" blanks the price, and a null price throws to the outer catch, so
            // the image is then not loaded.
            if (shenfen.equals("1")) {
                String dailinum = fenlei_sp.getDaili_num() + "";
                qq4_price1.setText("");
                kaidian.setText("有" + dailinum + "人代理");
            } else {
                if (price.equals("0")) {
                    qq4_price1.setText("");
                } else {
                    qq4_price1.setText("¥" + price);
                }
                kaidian.setText(anname);
            }


            //图片
            try {
                // A null or empty image list throws here; the image is then cleared so that a
                // reused row does not keep the previous goods' picture.
                String getimg = fenlei_sp.getImg_list().get(0);
                new BassImageUtil().ImageInitNet300X(context, getimg, qq4_img);
            } catch (Exception e) {
                qq4_img.setImageDrawable(null);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindHolder1(List list1, List list2) {
    }

}
