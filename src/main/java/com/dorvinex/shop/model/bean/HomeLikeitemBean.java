/*
 * One goods entry with id, name and image, plus a nested _daili object carrying anname, dailinum
 * and price strings.
 */
package com.dorvinex.shop.model.bean;

public class HomeLikeitemBean {

    private String goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * Gson matches the JSON key _daili exactly, leading underscore included; null if the key is
     * absent.
     */
    private DailiBean _daili;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public DailiBean get_daili() {
        return _daili;
    }

    public static class DailiBean {

        private String anname;
        private String dailinum;
        private String price;

        public String getAnname() {
            return anname;
        }

        public String getDailinum() {
            return dailinum;
        }

        public String getPrice() {
            return price;
        }
    }
}
