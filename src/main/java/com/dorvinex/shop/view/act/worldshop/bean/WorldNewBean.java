package com.dorvinex.shop.view.act.worldshop.bean;

import java.util.List;

/** Reply of /api/category/tags: the tag tiles of a category, each with a link and a goods image. */
public class WorldNewBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String url;
        private GoodsBean goods;

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public GoodsBean getGoods() { return goods; }

        public static class GoodsBean {
            private String image;

            public String getImage() { return image; }
        }
    }
}
