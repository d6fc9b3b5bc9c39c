package com.dorvinex.shop.view.adapter;

import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;
import com.dorvinex.shop.view.act.car.adapter.ShangPinChiMaPoPuAdapter;

import java.util.List;

/**
 * CarPopview's name for the spec-group picker ShangPinChiMaPoPuAdapter, built without a Context.
 */
public class ShangPinChiMa_PoPU_Adapter extends ShangPinChiMaPoPuAdapter {
    public ShangPinChiMa_PoPU_Adapter(List<ShangPin_XiangQing_info.DataBean.SkuBean> datas) {
        super(BaseApp.getContext(), datas);
    }
}
