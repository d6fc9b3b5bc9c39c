/*
 * Binds each product of a category list into the quanqiu_recy4 row: its image, its name, and
 * either a price or an agent count depending on a stored account preference. Tapping the row opens
 * the product detail screen with the goods id. Each bind also posts the goods id to the stock
 * endpoint and, when the answer arrives, shows or hides the qq4_img_kc marker. A tag on that view
 * is used to ignore answers for an item the row no longer shows.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.bean.KuCunBean;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class NewFenLeiFGAdapter extends BaseQuickAdapter<XlistBean.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public NewFenLeiFGAdapter(Context context, @Nullable List<XlistBean.DataBean.ListBean> data) {
        super(R.layout.quanqiu_recy4, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final XlistBean.DataBean.ListBean item) {
        new BassImageUtil().ImageInitNet(context, item.getGoods_img(), (ImageView) holder.getView(R.id.qq4_img));
        TextView qq4_name1 = (TextView) holder.getView(R.id.qq4_name1);
        qq4_name1.setText(item.getGoods_name());
        //价格 专属价
        TextView qq4_price1 = (TextView) holder.getView(R.id.qq4_price1);
        //开店 代理
        TextView kaidian = (TextView) holder.getView(R.id.kaidian);
        //如果是会员看代理
        if (AppPreferences.getString(context, "zh_type12", "0").equals("1")) {
            String dailinum = item.getDaili().getDailinum() + "";
            qq4_price1.setText("");
            kaidian.setText("有" + dailinum + "人代理");
        } else {
            if (item.getActivity_price().equals("0")) {
                qq4_price1.setText("");
            } else {
                // Every ".00" is dropped, so "128.00" shows as "¥128" while "128.50" stays as it
                // is.
                qq4_price1.setText("¥" + item.getDaili().getPrice().replace(".00",""));

            }
           kaidian.setText(item.getDaili().getAnname());
        }
        holder.getView(R.id.goods_item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while starting the detail screen is caught and turned into a
                    // short wait message.
                    Intent intent = new Intent(context, ShangPin_XiangQing.class);
                    intent.putExtra("gid", item.getGoods_id());
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "请稍候！");
                }
            }
        });
        HashMap<Object, Object> miap = new HashMap<>();
        miap.put("gid", item.getGoods_id());
        // The goods id is written onto the marker view itself; since recycled holders rebind with
        // a new id, the check in onSuccess drops answers meant for an earlier item.
        holder.getView(R.id.qq4_img_kc).setTag(R.id.qq4_img_kc, String.valueOf(item.getGoods_id()));
        holder.getView(R.id.qq4_img_kc).setVisibility(View.GONE);
        // One stock request is sent on every bind, so scrolling back to a row asks again; a failed
        // request leaves the marker hidden.
        new BaseHttpUtil().doPost(Constants.GetKuCun, miap, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (!String.valueOf(item.getGoods_id()).equals(holder.getView(R.id.qq4_img_kc).getTag(R.id.qq4_img_kc))) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    KuCunBean goods_profit = gson.fromJson(response.toString(), KuCunBean.class);
                    // Status "1" hides the qq4_img_kc marker and any other status shows it. A
                    // parse error leaves it hidden as set on bind.
                    if (goods_profit.getStatus().equals("1")) {

                                holder.getView(R.id.qq4_img_kc).setVisibility(View.GONE);

                    } else {

                        holder.getView(R.id.qq4_img_kc).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }
}
