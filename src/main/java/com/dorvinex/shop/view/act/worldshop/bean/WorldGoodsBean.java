/*
 * Wraps a page of goods as data.list, each item with id, name and image plus a nested price block.
 */
package com.dorvinex.shop.view.act.worldshop.bean;

import java.util.List;

/** Reply of /api/xgoods/xlist: a page of a category's goods. */
public class WorldGoodsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * This may be null when unfilled, or empty for an empty page; check both before paging on
         * its size.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String goods_id;
            private String goods_name;
            private String goods_img;
            private DailiBean daili;

            public String getGoods_id() { return goods_id; }
            public String getGoods_name() { return goods_name; }
            public String getGoods_img() { return goods_img; }
            public DailiBean getDaili() { return daili; }

            public static class DailiBean {
                private String price;
                /**
                 * An int that defaults to 0 when unfilled. Compare it as a number, unlike the
                 * String dailinum in WorldClassifyBean.
                 */
                private int dailinum;
                private String anname;

                public String getPrice() { return price; }
                public int getDailinum() { return dailinum; }
                public String getAnname() { return anname; }
            }
        }
    }
}
