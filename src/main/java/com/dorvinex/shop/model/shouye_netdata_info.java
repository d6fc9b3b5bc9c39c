/*
 * Holds one response made of six lists: hot goods, three lists of category links (tsg, dxpz,
 * haigou), brand shops each with their own goods, and activity banners. Every class is read-only,
 * with getters and no setters, so values come only from code that writes private fields directly.
 * Any list that was not filled comes back as null rather than empty, so callers must check before
 * iterating. The three link lists have identical fields but are distinct classes, so code that
 * handles one of them cannot take the others without a conversion.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class shouye_netdata_info {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The single record behind getData; getData returns null when it was never filled.
     */
    public static class DataBean {

        /**
         * Each getter below hands out the stored list itself, so changes a caller makes to it
         * change this object.
         */
        private List<HotgoodsBean> hotgoods;
        private List<TsgBean> tsg;
        private List<DxpzBean> dxpz;
        private List<PinpaiBean> pinpai;
        private List<HaigouBean> haigou;
        private List<ActivityBean> activity;

        public List<HotgoodsBean> getHotgoods() {
            return hotgoods;
        }

        public List<TsgBean> getTsg() {
            return tsg;
        }

        public List<DxpzBean> getDxpz() {
            return dxpz;
        }

        public List<PinpaiBean> getPinpai() {
            return pinpai;
        }

        public List<HaigouBean> getHaigou() {
            return haigou;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        /**
         * A hot item carries display strings (img, tag, title, des, des1) and an optional nested
         * record with its price and dailinum.
         */
        public static class HotgoodsBean {

            private String goods_id;
            private String goods_name;
            private String img;
            private String shopname;
            private String tag;
            private String title;
            private String des;
            private String des1;
            /**
             * Null when the item has no nested record, so getDaili callers must check before
             * reading the price.
             */
            private DailiBean daili;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getImg() {
                return img;
            }

            public String getShopname() {
                return shopname;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public String getDes() {
                return des;
            }

            public String getDes1() {
                return des1;
            }

            public DailiBean getDaili() {
                return daili;
            }

            /**
             * Holds only price and dailinum, both as strings, which callers must parse before
             * doing any arithmetic.
             */
            public static class DailiBean {

                private String price;
                private String dailinum;

                public String getPrice() {
                    return price;
                }

                public String getDailinum() {
                    return dailinum;
                }
            }
        }

        /**
         * A category link of cate_id, name, description, picture and URL, with the same fields as
         * DxpzBean and HaigouBean.
         */
        public static class TsgBean {

            private String cate_id;
            private String commend_name;
            private String commend_desc;
            private String commend_pic;
            private String commend_url;

            public String getCate_id() {
                return cate_id;
            }

            public String getCommend_name() {
                return commend_name;
            }

            public String getCommend_desc() {
                return commend_desc;
            }

            public String getCommend_pic() {
                return commend_pic;
            }

            public String getCommend_url() {
                return commend_url;
            }
        }

        /**
         * Has the same fields as TsgBean, but the two types cannot be swapped for each other.
         */
        public static class DxpzBean {

            private String cate_id;
            private String commend_name;
            private String commend_desc;
            private String commend_pic;
            private String commend_url;

            public String getCate_id() {
                return cate_id;
            }

            public String getCommend_name() {
                return commend_name;
            }

            public String getCommend_desc() {
                return commend_desc;
            }

            public String getCommend_pic() {
                return commend_pic;
            }

            public String getCommend_url() {
                return commend_url;
            }
        }

        /**
         * A brand shop entry of owner id, name and logo, plus its own list of goods.
         */
        public static class PinpaiBean {

            private String user_id;
            private String shopname;
            private String shop_logo;
            /**
             * Null when the shop record came without goods.
             */
            private List<GoodsBean> goods;

            public String getUser_id() {
                return user_id;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShop_logo() {
                return shop_logo;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * Holds only id, name and image; a brand good has no price field here.
             */
            public static class GoodsBean {

                private String goods_id;
                private String goods_name;
                private String goods_img;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_img() {
                    return goods_img;
                }
            }
        }

        /**
         * Has the same fields as TsgBean and DxpzBean, kept as a type of its own.
         */
        public static class HaigouBean {

            private String cate_id;
            private String commend_name;
            private String commend_desc;
            private String commend_pic;
            private String commend_url;

            public String getCate_id() {
                return cate_id;
            }

            public String getCommend_name() {
                return commend_name;
            }

            public String getCommend_desc() {
                return commend_desc;
            }

            public String getCommend_pic() {
                return commend_pic;
            }

            public String getCommend_url() {
                return commend_url;
            }
        }

        /**
         * An activity banner made of title, description, image and target url.
         */
        public static class ActivityBean {

            private String title;
            private String des;
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDes() {
                return des;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
