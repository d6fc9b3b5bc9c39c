/*
 * Model of the login reply: data carries type, shopname, shenfen, domain, apptoken, cookie and
 * userid, all as strings, and this class only holds them.
 */
package com.dorvinex.shop.model;

public class login_info {

    /**
     * Null when the reply has no data object; check before calling its getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private String shopname;
        private String shenfen;
        private String domain;
        private String apptoken;
        private String cookie;
        private String userid;

        public String getType() {
            return type;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShenfen() {
            return shenfen;
        }

        public String getDomain() {
            return domain;
        }

        public String getApptoken() {
            return apptoken;
        }

        public String getCookie() {
            return cookie;
        }

        public String getUserid() {
            return userid;
        }
    }
}
