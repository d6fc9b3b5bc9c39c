/*
 * Holds one page of a goods list under a data wrapper: a total count, a page size and the goods
 * entries, each with an optional nested DailiBean. Only the outer data field has a setter;
 * everything inside is read-only from here.
 */
package com.dorvinex.shop.view.act.classify.bean;

import java.util.List;

public class XlistBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The total is text while page_size is an int, so comparing or dividing them needs count
         * parsed first; for example "45" with page_size 20 spans 3 pages by ceiling division.
         */
        private String count;
        private int page_size;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public int getPage_size() {
            return page_size;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String activity_price;
            private String is_word;
            /**
             * Null when the entry has no daili data, so check it before calling its getters.
             */
            private DailiBean daili;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getActivity_price() {
                return activity_price;
            }

            /**
             * A string flag, so callers compare text rather than test a boolean.
             */
            public String getIs_word() {
                return is_word;
            }

            public DailiBean getDaili() {
                return daili;
            }

            public static class DailiBean {

                private String price;
                private String dailinum;
                private String anname;

                public String getPrice() {
                    return price;
                }

                public String getDailinum() {
                    return dailinum;
                }

                public String getAnname() {
                    return anname;
                }
            }
        }
    }
}
