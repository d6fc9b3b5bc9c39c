/*
 * Holds one page of a goods list: the paging values count, page and maxpage, and a list of item
 * records that each carry an optional nested _daili record. Only count and data can be set through
 * the outer class, and page and maxpage are read back as they were filled. Each item has a getter
 * and a setter for every field. Its nested record exposes getters only for anname, dailinum and
 * activity_price; its other fields are set but never read back through this class.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class shouye_like_info {

    /**
     * The paging values are strings, so a caller comparing page with maxpage must parse them
     * first: as strings, "10" sorts before "9".
     */
    private String count;
    private String page;
    private String maxpage;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPage() {
        return page;
    }

    public String getMaxpage() {
        return maxpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself without copying it, so later changes to that list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_name;
        private String market_price;
        private String goods_img;
        private String activity_id;
        private String price;
        /**
         * The nested record, reached through get_daili and set_daili, is null unless set.
         */
        private DailiBean _daili;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public DailiBean get_daili() {
            return _daili;
        }

        public void set_daili(DailiBean _daili) {
            this._daili = _daili;
        }

        /**
         * Of its eleven string fields, only anname, dailinum and activity_price can be read back
         * here. The rest, including its own price and activity_id, are separate from the item's
         * fields of the same names.
         */
        public static class DailiBean {

            private String hash_type;
            private String hash_text;
            private String user_type;
            private String user_id;
            private String anname;
            private String anurl;
            private String dailinum;
            private String price_name;
            private String price;
            private String activity_id;
            private String activity_price;

            public void setHash_type(String hash_type) {
                this.hash_type = hash_type;
            }

            public void setHash_text(String hash_text) {
                this.hash_text = hash_text;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAnname() {
                return anname;
            }

            public void setAnname(String anname) {
                this.anname = anname;
            }

            public void setAnurl(String anurl) {
                this.anurl = anurl;
            }

            public String getDailinum() {
                return dailinum;
            }

            public void setPrice_name(String price_name) {
                this.price_name = price_name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public void setActivity_price(String activity_price) {
                this.activity_price = activity_price;
            }
        }
    }
}
