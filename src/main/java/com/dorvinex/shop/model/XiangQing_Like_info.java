/*
 * Model of a reply whose data array holds goods entries, each with id, name, image and price kept
 * as strings.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class XiangQing_Like_info {

    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getPrice() {
            return price;
        }
    }
}
