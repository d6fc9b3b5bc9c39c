package com.dorvinex.shop.view.act.car.view;

import android.content.Context;

import com.dorvinex.shop.view.act.car.adapter.CityAdapter;
import com.dorvinex.shop.view.act.car.bean.AddressBean;

import java.util.ArrayList;

/**
 * City picker for one province; the city whose region id is select shows checked.
 */
public class CityDialog extends RegionDialog {
    public CityDialog(Context context, ArrayList<AddressBean.CityBean> list, String select) {
        super(context, "选择城市");
        CityAdapter adapter = new CityAdapter(context, list, select);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
    }
}
