/*
 * Holds one category's id, name, image, advert, description and hot flag, all as Strings read
 * through getters.
 */
package com.dorvinex.shop.view.act.worldshop.bean;

/** One category of /api/category/child; is_hot "0" keeps it off the hot lists. */
public class HomeWorldBean {
    private String cat_id;
    private String cat_name;
    private String cat_img;
    private String cat_advert;
    private String cat_desc;
    /**
     * Kept as a String, so any check must compare text such as "0", not a number.
     */
    private String is_hot;

    public String getCat_id() { return cat_id; }
    public String getCat_name() { return cat_name; }
    public String getCat_img() { return cat_img; }
    public String getCat_advert() { return cat_advert; }
    public String getCat_desc() { return cat_desc; }
    public String getIs_hot() { return is_hot; }
}
