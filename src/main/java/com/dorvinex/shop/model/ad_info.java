/*
 * Model of a reply whose data array holds entries of ad_link and ad_code strings, filled by
 * field-name JSON mapping.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class ad_info {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ad_link;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public String getAd_code() {
            return ad_code;
        }
    }
}
