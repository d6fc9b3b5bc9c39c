/*
 * Holds one goods list result: a total count as a string, a list of goods, and a list of attribute
 * name and value pairs. The goods and their nested price records can be changed through setters,
 * while total, attrlist, is_word and anname are read-only. Lists that were not filled read back as
 * null.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class shouye_yulan_info {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The total is a string and need not equal list.size(); callers parse it before comparing.
         */
        private String total;
        private List<ListBean> list;
        private List<AttrlistBean> attrlist;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<AttrlistBean> getAttrlist() {
            return attrlist;
        }

        /**
         * Goods id, name, image and shop name can each be replaced through a setter. is_word and
         * daili have getters only.
         */
        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String shopname;
            private String is_word;
            private DailiBean daili;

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

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getIs_word() {
                return is_word;
            }

            public DailiBean getDaili() {
                return daili;
            }

            /**
             * Price and dailinum can be overwritten, but anname has only a getter, so it keeps the
             * value it was filled with.
             */
            public static class DailiBean {

                private String price;
                private String dailinum;
                private String anname;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getDailinum() {
                    return dailinum;
                }

                public void setDailinum(String dailinum) {
                    this.dailinum = dailinum;
                }

                public String getAnname() {
                    return anname;
                }
            }
        }

        /**
         * One attribute as a name and value pair, both strings.
         */
        public static class AttrlistBean {

            private String attr_name;
            private String attr_value;

            public String getAttr_name() {
                return attr_name;
            }

            public String getAttr_value() {
                return attr_value;
            }
        }
    }
}
