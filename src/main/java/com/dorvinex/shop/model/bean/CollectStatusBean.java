/*
 * Model of a reply whose data object carries one count, kept as a string.
 */
package com.dorvinex.shop.model.bean;

public class CollectStatusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String count;

        public String getCount() {
            return count;
        }
    }
}
