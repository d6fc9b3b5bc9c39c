/*
 * Read-only category node with a string id, name and image plus a list of ChildBean entries. Those
 * carry the same three fields but no children of their own, so the tree stops at two levels.
 * Without setters, values arrive only by reflection.
 */
package com.dorvinex.shop.view.act.classify.bean;

import java.util.List;

public class ClassifyTitleBean {

    private String cat_id;
    private String cat_name;
    private String cat_img;
    private List<ChildBean> child;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {

        private String cat_id;
        private String cat_name;
        private String cat_img;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_img() {
            return cat_img;
        }
    }
}
