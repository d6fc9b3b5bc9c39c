/*
 * Fills one grid cell from a home_xinpin_gride_info.DataBean: the large image through
 * BassImageUtil and, depending on the "shenfen12" preference, either a stored agent-count text or
 * anname with the activity price. Any failure, including an item of another type, resets the cell
 * to "立即购买", no price and the launcher icon.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.home_xinpin_gride_info;

import java.util.List;

public class Home_item2_holder extends TypeAbstarctViewHolder {
    protected ImageView datu, xiaotu;
    protected TextView jiage, lijigoumai;
    private final Context context;

    public Home_item2_holder(View itemView) {
        super(itemView);
        datu = (ImageView) itemView.findViewById(R.id.datu);
        xiaotu = (ImageView) itemView.findViewById(R.id.xiaotu);
        jiage = (TextView) itemView.findViewById(R.id.jiage);
        lijigoumai = (TextView) itemView.findViewById(R.id.lijigoumai);
        context = itemView.getContext();
    }

    @Override
    public void bindHolder(Object item) {

        try {
            home_xinpin_gride_info.DataBean dataBean = (home_xinpin_gride_info.DataBean) item;
            String goods_img = dataBean.getGoods_img();
            // Joining with "" turns a null activity price into the text "null", which the check
            // below treats like "0"; a null _daili throws here and lands in the catch.
            String price = "" + dataBean.get_daili().getActivity_price();
            String anname = dataBean.get_daili().getAnname();
            String shenfen = AppPreferences.getString(context, "shenfen12", "0");
            if (shenfen.equals("1")) {
                // "dailinum1" holds whatever HomeLikeAdapter or Home_item4_holder last wrote;
                // before any such write the default text appears.
                String dailinum = AppPreferences.getString(context, "dailinum1", "有778人代理");
                lijigoumai.setText(dailinum);
                jiage.setText("");
            } else {
                lijigoumai.setText(anname);
                if (price.equals("0") || price.equals("null")) {
                    jiage.setText("");
                } else {
                    jiage.setText("¥" + price);
                }
            }
            BassImageUtil bassImageUtil = new BassImageUtil();
            bassImageUtil.ImageInitNet(context,goods_img,datu);
        } catch (Exception e) {
            // Runs for any exception above, even after some views were already set, so all three
            // views end in a known state.
            lijigoumai.setText("立即购买");
            jiage.setText("");
            BassImageUtil bassImageUtil = new BassImageUtil();
            bassImageUtil.ImageInitDrawable(context,R.mipmap.ic_launcher,datu);
        }
    }

    @Override
    public void bindHolder1(List hotData, List pinpaiData) {

    }
}
