/*
 * Model of a reply whose data array wraps each entry's goods object, which holds only goods_id;
 * reaching the id takes getData, getGoods and getGoods_id.
 */
package com.dorvinex.shop.model.bean;

import java.util.List;

public class GoodsNewBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goods_id;

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
