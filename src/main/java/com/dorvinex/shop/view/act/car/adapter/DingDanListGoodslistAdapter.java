/*
 * Draws the individual products of a goods group: image, name, attribute summary, unit price and
 * cart quantity. A tap on the row area opens the product detail screen for that goods id.
 */
package com.dorvinex.shop.view.act.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.car.bean.DingDanBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DingDanListGoodslistAdapter extends BaseQuickAdapter<DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean, BaseViewHolder> {
    private Context context;

    public DingDanListGoodslistAdapter(Context context, @Nullable List<DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean> data) {
        super(R.layout.dingdan_goods_item, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final DingDanBean.DataBeanX.CartsBean.GoodslistBean.ListBean item) {
        // Image loading is handed to BassImageUtil, which receives the goods image value and the
        // Goods_img view.
        new BassImageUtil().ImageInitNet(context, item.getGoods_img(), (ImageView) helper.getView(R.id.Goods_img));
        helper.getView(R.id.heng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, ShangPin_XiangQing.class);
                    intent.putExtra("gid", item.getGoods_id());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView Goods_name = helper.getView(R.id.Goods_name);
        Goods_name.setText(item.getGoods_name());
        TextView Goods_chima = helper.getView(R.id.Goods_chima);

        // Builds the summary by appending to the view. The label "商品规格 : " is added only before
        // the first attribute, so an empty attribute list leaves no label. Attributes color=red
        // and size=L give "商品规格 : color:red  size:L  ".
        for (int i = 0; i < item.getAttr().size(); i++) {
            if (i == 0) {
                Goods_chima.append("商品规格 : ");
            }
            Goods_chima.append(item.getAttr().get(i).getAttr_name() + ":" + item.getAttr().get(i).getAttr_value() + "  ");
        }

        TextView Goods_Price = helper.getView(R.id.Goods_Price);
        Goods_Price.setText("¥" + item.getPrice());
        TextView Goods_num = helper.getView(R.id.Goods_num);
        // Shows the count as "X", then the number, then "件", for example "X2件".
        Goods_num.setText("X" + item.getCart_number() + "件");
    }
}
