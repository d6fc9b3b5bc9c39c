/*
 * Holds a status string and a list of categories, each made of cat_id, cat_name and shop strings.
 * Getters only; an unfilled list reads as null.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class sousuozhanshi_info {

    private String status;
    /**
     * The element type is DataBeanX, and no other record type is declared in this class.
     */
    private List<DataBeanX> data;

    public String getStatus() {
        return status;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        private String cat_id;
        private String cat_name;
        private String shop;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getShop() {
            return shop;
        }
    }
}
