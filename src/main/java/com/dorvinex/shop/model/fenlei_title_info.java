/*
 * Category title entry whose name, id, parent id and image are fixed by the constructor; getters
 * expose name, id and image.
 */
package com.dorvinex.shop.model;

public class fenlei_title_info {

    private String cat_name;
    private String cat_id;
    private String parentId;
    private String img;

    /**
     * Argument order is name first, then id; both are strings, so swapping them still compiles.
     */
    public fenlei_title_info(String cat_name, String cat_id, String parentId, String img) {
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.parentId = parentId;
        this.img = img;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getImg() {
        return img;
    }
}
