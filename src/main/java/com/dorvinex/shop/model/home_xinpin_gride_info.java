/*
 * The outer class has no fields; its nested DataBean holds an image and a _daili object with
 * activity_price and anname strings.
 */
package com.dorvinex.shop.model;

public class home_xinpin_gride_info {

    public static class DataBean {

        private String goods_img;
        /**
         * Named _daili to match the JSON key; null if absent.
         */
        private DailiBean _daili;

        public String getGoods_img() {
            return goods_img;
        }

        public DailiBean get_daili() {
            return _daili;
        }

        public static class DailiBean {

            private String activity_price;
            private String anname;

            public String getActivity_price() {
                return activity_price;
            }

            public String getAnname() {
                return anname;
            }
        }
    }
}
