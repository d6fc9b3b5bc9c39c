/*
 * Holds one category with the keys of the category JSON and getters only. child nests the same
 * type, so sub-categories of any depth fit.
 */
package com.dorvinex.shop.view.act.fenlei.putong.bean;

import java.util.List;

public class newFenleiBean {

    private String cat_id;
    private String cat_name;
    private String cat_img;
    private String alias;
    private String cat_advert;
    private List<newFenleiBean> child;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public String getAlias() {
        return alias;
    }

    public String getCat_advert() {
        return cat_advert;
    }

    public List<newFenleiBean> getChild() {
        return child;
    }
}
