/*
 * Binds one goods cell from either of two goods models. Each bindHolder maps its model's fields to
 * the same six values and passes them to show, which writes the name, the price line and the
 * image. The picture area is sized once in the constructor, and the role under shenfen12 is read
 * on every bind.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;

/**
 * One goods cell (quanqiu_recy4) of a category list: image, name (with the world-goods mark when
 * is_word is "1"), and the price, or the agent count for role "1".
 */
public class holder5 extends RecyclerView.ViewHolder {
    private final Context context;
    private final ImageView qq4_img;
    private final TextView qq4_name1, qq4_price1, kaidian;

    public holder5(View itemView) {
        super(itemView);
        context = itemView.getContext();
        View qq_gao = itemView.findViewById(R.id.qq_gao);
        // Height is half the window width minus 20dp. For example, 1080px wide at density 3 gives
        // 540 - 60 = 480px. The cast requires an Activity context.
        qq_gao.getLayoutParams().height = DisplayUtil.getWindowWidth((Activity) context) / 2 - DisplayUtil.dip2px(context, 20);
        qq4_img = itemView.findViewById(R.id.qq4_img);
        qq4_name1 = itemView.findViewById(R.id.qq4_name1);
        qq4_price1 = itemView.findViewById(R.id.qq4_price1);
        kaidian = itemView.findViewById(R.id.kaidian);
    }

    public void bindHolder(XlistBean.DataBean.ListBean item) {
        // An activity_price of "0" forces price "0", which show prints as no price. Otherwise
        // ".00" is removed from the agent price, so "25.00" becomes "25".
        String price = item.getActivity_price().equals("0") ? "0" : item.getDaili().getPrice().replace(".00", "");
        show(item.getGoods_name(), item.getIs_word(), price, item.getDaili().getDailinum(), item.getDaili().getAnname(), item.getGoods_img());
    }

    /** The row's tag becomes the goods id, which DemoAdapter hands to its click listener. */
    public void bindHolder(fenlei_sp item) {
        itemView.setTag(item.getGid());
        // With no pictures, the image address is empty.
        show(item.getName(), item.getIs_word(), item.getPrice(), item.getDaili_num(), item.getAnname(),
                item.getImg_list().isEmpty() ? "" : item.getImg_list().get(0));
    }

    private void show(String name, String isWord, String price, String dailinum, String anname, String img) {
        if ("1".equals(isWord)) {
            // The ImageSpan covers only character 0, and the second space separates the mark from
            // the name.
            SpannableString text = new SpannableString("  " + name);
            text.setSpan(new ImageSpan(context, R.mipmap.icon_world), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qq4_name1.setText(text);
        } else {
            qq4_name1.setText(name);
        }
        // Role "1" blanks the price and shows the agent count; for example, dailinum "12" gives
        // 有12人代理. A missing key counts as "0". Other roles show ¥ plus the price, or nothing for
        // "0", and then anname.
        if (AppPreferences.getString(context, "shenfen12", "0").equals("1")) {
            qq4_price1.setText("");
            kaidian.setText("有" + dailinum + "人代理");
        } else {
            qq4_price1.setText(price.equals("0") ? "" : "¥" + price);
            kaidian.setText(anname);
        }
        new BassImageUtil().ImageInitNet300X(context, img, qq4_img);
    }
}
