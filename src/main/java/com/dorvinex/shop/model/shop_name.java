/*
 * Holds one shop's profile, read through getters only: the outer object wraps a single record of
 * strings for the shop's type, name, id, theme name, logo, qq, weixin, tel and shop_wxcode. With
 * no setters or constructors, the fields can be filled only by code that writes private fields
 * directly.
 */
package com.dorvinex.shop.model;

public class shop_name {

    private DataBean data;

    /**
     * Returns null when no record was filled in.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * The fields are all strings, so a missing value reads back as null rather than as a default.
     */
    public static class DataBean {

        private String shopType;
        private String shopname;
        private String shopId;
        private String theme_name;
        private String shop_logo;
        private String qq;
        private String weixin;
        private String tel;
        private String shop_wxcode;

        public String getShopType() {
            return shopType;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopId() {
            return shopId;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getTel() {
            return tel;
        }

        public String getShop_wxcode() {
            return shop_wxcode;
        }
    }
}
