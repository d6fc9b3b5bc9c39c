/*
 * Carries one goods item that can be linked to a note; Gson fills it from matching JSON keys, and
 * because it is Serializable it can travel as an Intent or Bundle extra.
 */
package com.dorvinex.shop.view.act.found.found_bean;

import java.io.Serializable;

/** A goods item that can be linked to a note (/api/myfound/goods list); passed between screens. */
public class SearchBean implements Serializable {
    /**
     * All four fields are Strings, price included, so serializing needs no other Serializable
     * types; every field also has a setter, so an item can be built by hand as well as parsed.
     */
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String activity_price;

    public String getGoods_id() { return goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public String getGoods_name() { return goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public String getGoods_thumb() { return goods_thumb; }
    public void setGoods_thumb(String goods_thumb) { this.goods_thumb = goods_thumb; }
    public String getActivity_price() { return activity_price; }
    public void setActivity_price(String activity_price) { this.activity_price = activity_price; }
}
