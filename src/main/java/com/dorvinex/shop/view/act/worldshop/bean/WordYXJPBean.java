/*
 * Holds a list of picked goods, each with id, name and image, plus a nested price block reached
 * through get_daili.
 */
package com.dorvinex.shop.view.act.worldshop.bean;

import java.util.List;

/** Reply of /api/category/random: goods picked for a category, with their agent price. */
public class WordYXJPBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * The key begins with an underscore, so the getter is get_daili, unlike getDaili in the
         * other goods beans.
         */
        private DailiBean _daili;

        public String getGoods_id() { return goods_id; }
        public String getGoods_name() { return goods_name; }
        public String getGoods_img() { return goods_img; }
        public DailiBean get_daili() { return _daili; }

        public static class DailiBean {
            private String price;
            /**
             * This is an int here, so an unfilled value reads as 0, not null.
             */
            private int dailinum;
            private String anname;

            public String getPrice() { return price; }
            public int getDailinum() { return dailinum; }
            public String getAnname() { return anname; }
        }
    }
}
