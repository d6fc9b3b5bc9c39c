/*
 * Model of a reply whose data array holds title and url string pairs, filled by JSON field-name
 * mapping.
 */
package com.dorvinex.shop.model.bean;

import java.util.List;

public class HomeHotTitleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
