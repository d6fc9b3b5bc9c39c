/*
 * Model of a reply whose data array holds menu entries of name, image and url strings, each null
 * when its key is missing.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class menu_info {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
