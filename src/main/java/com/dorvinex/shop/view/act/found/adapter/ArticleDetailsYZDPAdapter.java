/*
 * Binds the goods items of an article to list rows, showing image, name and activity price, and
 * opens the product details activity for the tapped row.
 */
package com.dorvinex.shop.view.act.found.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.found.found_childs.ArticleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleDetailsYZDPAdapter extends BaseQuickAdapter<ArticleBean.DataBean.GoodsBean, BaseViewHolder> {
    /**
     * Used both to load images and to start the details activity.
     */
    private Context context;

    public ArticleDetailsYZDPAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ArticleBean.DataBean.GoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean.DataBean.GoodsBean item) {
        TextView mTvName;
        ImageView img;
        // The listener is set again on every bind because rows are recycled; capturing item makes
        // each row pass its own goods id as "gid".
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShangPin_XiangQing.class);
                intent.putExtra("gid", item.getGoods_id());
                context.startActivity(intent);
            }
        });
        img = helper.getView(R.id.img);
        // The goods image is loaded from its address into the row's image view.
        new BassImageUtil().ImageInitNet(context, item.getGoods_img(), img);
        mTvName = helper.getView(R.id.title);
        mTvName.setText(item.getGoods_name());
        // The same local is reused for the price view; an activity price of 9.9 shows as "¥9.9".
        mTvName = helper.getView(R.id.price);
        mTvName.setText("¥" + item.getActivity_price());
    }


}
