/*
 * Returns a fixed JSON array of eight categories, ids 101 to 108. Each has the keys of
 * newFenleiBean plus cat_desc and is_hot, is_hot "1" and an empty child array.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu;

import com.dorvinex.shop.Constants;

/**
 * Built-in reply of /api/category/child: sub-categories shown for a category until the server has
 * answered once and its reply is cached.
 */
public class CaCheChildString {

    /**
     * The result is a top-level JSON array string, not an object. Each image address is
     * Constants.Http_Base + "/images/category/" + id + ".png"; for example, id 103 gives Http_Base
     * followed by /images/category/103.png.
     */
    public static String getXlistString(String cid) {
        String img = Constants.Http_Base + "/images/category/";
        return "[" +
                "{\"cat_id\":\"101\",\"cat_name\":\"日用百货\",\"cat_img\":\"" + img + "101.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"102\",\"cat_name\":\"服饰鞋包\",\"cat_img\":\"" + img + "102.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"103\",\"cat_name\":\"食品饮料\",\"cat_img\":\"" + img + "103.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"104\",\"cat_name\":\"家居家纺\",\"cat_img\":\"" + img + "104.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"105\",\"cat_name\":\"数码电器\",\"cat_img\":\"" + img + "105.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"106\",\"cat_name\":\"美妆个护\",\"cat_img\":\"" + img + "106.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"107\",\"cat_name\":\"母婴玩具\",\"cat_img\":\"" + img + "107.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}," +
                "{\"cat_id\":\"108\",\"cat_name\":\"运动户外\",\"cat_img\":\"" + img + "108.png\",\"alias\":\"\",\"cat_advert\":\"\",\"cat_desc\":\"\",\"is_hot\":\"1\",\"child\":[]}" +
                "]";
    }
}
