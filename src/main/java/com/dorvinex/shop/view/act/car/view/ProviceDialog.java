/*
 * Province picker built on RegionDialog: ProviceAdapter gets the list and the selected id, and its
 * clicks go to the inherited itemClickListener, which hands the position to the confirm callback.
 */
package com.dorvinex.shop.view.act.car.view;

import android.content.Context;

import com.dorvinex.shop.view.act.car.adapter.ProviceAdapter;
import com.dorvinex.shop.view.act.car.bean.AddressBean;

import java.util.ArrayList;

/**
 * Province picker; the province whose region id is select shows checked.
 */
public class ProviceDialog extends RegionDialog {
    public ProviceDialog(Context context, ArrayList<AddressBean> list, String select) {
        super(context, "选择省份");
        ProviceAdapter adapter = new ProviceAdapter(context, list, select);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
    }
}
