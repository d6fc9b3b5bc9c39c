/*
 * Reuses ZhuCe's whole flow; its three overrides change the title and the endpoint and add the
 * shop-name field.
 */
package com.dorvinex.shop.view.act;

/**
 * 云仓开店注册：与注册账号相同，另填店铺名称。
 */
public class YunCangZhuCe extends ZhuCe {

    @Override
    protected String title() {
        return "云仓开店";
    }

    @Override
    protected String registerUrl() {
        return "/api/public/yuncangregister";
    }

    @Override
    protected boolean withShopName() {
        return true;
    }
}
