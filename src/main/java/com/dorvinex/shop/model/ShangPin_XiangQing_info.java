/*
 * Read-only model of a goods-detail reply: one data object holds the goods fields, two string
 * lists and nested objects for daili, shop, sku, piliang and life. Every field is private, with
 * getters but no setters or constructor, so instances can only be filled by reflection-based JSON
 * mapping, as Gson does, matching each field name to a JSON key.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class ShangPin_XiangQing_info {

    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Ids, counts and prices are all kept as strings, so callers parse them and must handle
         * null or non-numeric text.
         */
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_number;
        private String activity;
        private String activity_price;
        private String activity_bili;
        private String is_double;
        private String is_word;
        private String sale_number;
        private String comment_total;
        private String adminid;
        /**
         * album and goods_desc map JSON string arrays; null if the key is missing, and Gson fails
         * the whole parse if such a key holds a non-array value.
         */
        private List<String> album;
        private List<String> goods_desc;
        /**
         * daili and shop map single nested objects, while sku, piliang and life map arrays of
         * objects.
         */
        private DailiBean daili;
        private ShopBean shop;
        private List<SkuBean> sku;
        private List<PiliangBean> piliang;
        private List<LifeBean> life;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getActivity() {
            return activity;
        }

        public String getActivity_price() {
            return activity_price;
        }

        public String getActivity_bili() {
            return activity_bili;
        }

        public String getIs_double() {
            return is_double;
        }

        public String getIs_word() {
            return is_word;
        }

        public String getSale_number() {
            return sale_number;
        }

        public String getComment_total() {
            return comment_total;
        }

        public String getAdminid() {
            return adminid;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller are seen by
         * every holder of this object.
         */
        public List<String> getAlbum() {
            return album;
        }

        public List<String> getGoods_desc() {
            return goods_desc;
        }

        public DailiBean getDaili() {
            return daili;
        }

        public ShopBean getShop() {
            return shop;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public List<PiliangBean> getPiliang() {
            return piliang;
        }

        public List<LifeBean> getLife() {
            return life;
        }

        /**
         * activity_id is the only int field: Gson leaves it 0 when the key is missing and fails on
         * non-numeric text, unlike the string fields.
         */
        public static class DailiBean {

            private String price;
            private String activity_price;
            private String anname;
            private int activity_id;

            public String getPrice() {
                return price;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public String getAnname() {
                return anname;
            }

            public int getActivity_id() {
                return activity_id;
            }
        }

        /**
         * Its goods_desc is a single string, unlike the list of the same name in DataBean, because
         * keys are mapped per class.
         */
        public static class ShopBean {

            private String shop_id;
            private String shopname;
            private String good;
            private String goods_desc;
            private String service;
            private String speed;

            public String getShop_id() {
                return shop_id;
            }

            public String getShopname() {
                return shopname;
            }

            public String getGood() {
                return good;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getService() {
                return service;
            }

            public String getSpeed() {
                return speed;
            }
        }

        /**
         * One labelled group of options; each option carries key, value and thumb strings.
         */
        public static class SkuBean {

            private String label;
            private List<OptionsBean> options;

            public String getLabel() {
                return label;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public static class OptionsBean {

                private String key;
                private String value;
                private String thumb;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public String getThumb() {
                    return thumb;
                }
            }
        }

        /**
         * An id and name pair, both strings.
         */
        public static class PiliangBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * An id and life pair, both strings.
         */
        public static class LifeBean {

            private String id;
            private String life;

            public String getId() {
                return id;
            }

            public String getLife() {
                return life;
            }
        }
    }
}
