/*
 * Backs a grid with a list of DxpzBean entries. On each getView call it fills a reused or new row
 * with the entry's commend name, description and picture.
 */
package com.dorvinex.shop.view.adapter.Home_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.model.bean.HomeAllBean;

import java.util.List;

/**
 * Home grid of HomeAllBean DxpzBean entries: name, description and picture.
 */
public class HomeDxpzGvAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeAllBean.DataBean.DxpzBean> list;

    public HomeDxpzGvAdapter(Context context, List<HomeAllBean.DataBean.DxpzBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever entries move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Its text and image are all rebound below, which
        // overwrites content left from the earlier entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_pz_gv, parent, false);
        }
        HomeAllBean.DataBean.DxpzBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.home_pz_name)).setText(bean.getCommend_name());
        ((TextView) convertView.findViewById(R.id.home_pz_desc)).setText(bean.getCommend_desc());
        // A new BassImageUtil is made for each bound row to load commend_pic into that row's image
        // view.
        new BassImageUtil().ImageInitNet(context, bean.getCommend_pic(), (ImageView) convertView.findViewById(R.id.home_pz_img));
        return convertView;
    }
}
