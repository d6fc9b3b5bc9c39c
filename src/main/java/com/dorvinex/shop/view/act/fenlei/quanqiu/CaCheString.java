/*
 * Builds a fixed xlist reply: data holds count "4", page_size 10, and a list of four goods made by
 * goods from an id, a name, a price and a market price.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu;

import com.dorvinex.shop.Constants;

/**
 * Built-in reply of /api/xgoods/xlist (page 1): goods shown for a category until the server has
 * answered once and its reply is cached.
 */
public class CaCheString {

    public static String getXlistString(String cid) {
        return "{\"data\":{\"count\":\"4\",\"page_size\":10,\"list\":[" +
                goods("1001", "纯棉毛巾", "19.90", "29.00") + "," +
                goods("1002", "陶瓷水杯", "25.00", "39.00") + "," +
                goods("1003", "帆布背包", "69.00", "99.00") + "," +
                goods("1004", "不锈钢餐具套装", "45.00", "59.00") +
                "]}}";
    }

    /**
     * The price fills price, activity_price and daili.price alike. The image is Http_Base +
     * "/images/goods/" + id + ".png", is_word is "0", dailinum is "0" and anname is 立即购买.
     */
    private static String goods(String id, String name, String price, String marketPrice) {
        return "{\"goods_id\":\"" + id + "\",\"goods_name\":\"" + name + "\",\"goods_img\":\"" + Constants.Http_Base + "/images/goods/" + id + ".png\"," +
                "\"market_price\":\"" + marketPrice + "\",\"price\":\"" + price + "\",\"activity_price\":\"" + price + "\",\"activity_id\":\"0\",\"is_word\":\"0\"," +
                "\"daili\":{\"price\":\"" + price + "\",\"dailinum\":\"0\",\"anname\":\"立即购买\"}}";
    }
}
