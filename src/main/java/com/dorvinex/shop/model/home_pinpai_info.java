/*
 * The outer class has no fields; its nested DataBean holds a goods id and an image string.
 */
package com.dorvinex.shop.model;

public class home_pinpai_info {

    public static class DataBean {

        private String goods_id;
        private String goods_img;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_img() {
            return goods_img;
        }
    }
}
