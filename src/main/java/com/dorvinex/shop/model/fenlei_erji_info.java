/*
 * Category entry built in code: the constructor fixes name, id, image and parent_name, and only
 * getters follow.
 */
package com.dorvinex.shop.model;

public class fenlei_erji_info {

    private String cat_name;
    private String cat_id;
    private String cat_img;
    private String parent_name;

    /**
     * Arguments are stored without checks, so null values pass straight through to the getters.
     */
    public fenlei_erji_info(String cat_name, String cat_id, String cat_img, String parent_name) {
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.cat_img = cat_img;
        this.parent_name = parent_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_img() {
        return cat_img;
    }

    public String getParent_name() {
        return parent_name;
    }
}
