/*
 * Models a nested payload as plain objects: a wrapper holds one DataBeanX, which carries an
 * address, a count and a list of shop carts. Each cart holds goods groups, each group holds item
 * lines, and each line can carry a piliang entry, an attribute list and two string maps. The
 * classes hold no logic, and getters return the stored references, so changing a returned list or
 * map changes the bean. Most values, prices included, are strings, with a few ints and one double.
 */
package com.dorvinex.shop.view.act.car.bean;

import java.util.List;
import java.util.Map;

public class DingDanBean {

    /**
     * The whole payload sits under this one field; getData returns null until it is set.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Holds everything under data; any field may be absent, leaving it null, or 0 for number.
     */
    public static class DataBeanX {

        /**
         * Held as text rather than a boolean, so callers compare strings; each ListBean has its
         * own same-named field, independent of this one.
         */
        private String is_double;
        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int number;
        /**
         * Inside this class, AddressBean means the nested DataBeanX.AddressBean, which shadows the
         * top-level AddressBean of the same package; code outside must name the one it means.
         */
        private AddressBean address;
        private List<CartsBean> carts;

        public String getIs_double() {
            return is_double;
        }

        public void setIs_double(String is_double) {
            this.is_double = is_double;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Returns the stored list itself, so adding or removing carts through it edits this
         * object.
         */
        public List<CartsBean> getCarts() {
            return carts;
        }

        public void setCarts(List<CartsBean> carts) {
            this.carts = carts;
        }

        /**
         * Carries just an address id and a city; only the city has a getter.
         */
        public static class AddressBean {

            private String address_id;
            private String city;

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }

        /**
         * One entry per shop: shop name and shop URL are readable, while id, name and url can be
         * set but not read back here.
         */
        public static class CartsBean {

            private String shop_id;
            private String shop_name;
            private String shop_url;
            private String id;
            private String name;
            private String url;
            /**
             * Stored and returned as the same list object, so edits made through getGoodslist
             * change this cart.
             */
            private List<GoodslistBean> goodslist;

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_url() {
                return shop_url;
            }

            public void setShop_url(String shop_url) {
                this.shop_url = shop_url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public void setGoodslist(List<GoodslistBean> goodslist) {
                this.goodslist = goodslist;
            }

            /**
             * One group of item lines with its own count and two price strings; nothing here ties
             * number to the size of list.
             */
            public static class GoodslistBean {

                /**
                 * Int count, unlike the item-level cart_number, which is a string.
                 */
                private int number;
                private String price;
                /**
                 * Kept as a string like price, so any sum with it needs both values parsed first.
                 */
                private String kuaidiprice;
                private List<ListBean> list;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getKuaidiprice() {
                    return kuaidiprice;
                }

                public void setKuaidiprice(String kuaidiprice) {
                    this.kuaidiprice = kuaidiprice;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * One item line: ids, names, images and prices as strings, plus optional nested
                 * parts.
                 */
                public static class ListBean {

                    /**
                     * Quantity as text; for example "3" must be parsed before it can be multiplied
                     * by the parsed price.
                     */
                    private String cart_number;
                    private String goods_attr;
                    /**
                     * shopid here and shop_id on CartsBean are separate fields with different
                     * spellings; nothing links them.
                     */
                    private String shopid;
                    private String activity;
                    private String goods_id;
                    private String goods_name;
                    private String original_img;
                    private String market_price;
                    private String adminid;
                    private String is_double;
                    private String activity_id;
                    /**
                     * goods_img and original_img are separate fields; only goods_img can be read
                     * back here.
                     */
                    private String goods_img;
                    private String url;
                    /**
                     * Per-line price as text, separate from the group-level price in
                     * GoodslistBean.
                     */
                    private String price;
                    private String rec_id;
                    /**
                     * Null when the source has no piliang entry, so callers of getPiliang must
                     * check before reading its id.
                     */
                    private PiliangBean piliang;
                    /**
                     * May be null if never set; getAttr returns the stored list itself.
                     */
                    private List<AttrBean> attr;
                    /**
                     * Both maps are String to String and kept by reference; a lookup with a
                     * missing key returns null, per Map.
                     */
                    private Map<String,String> gid_sid;
                    private Map<String,String> gid_word;

                    public String getCart_number() {
                        return cart_number;
                    }

                    public void setCart_number(String cart_number) {
                        this.cart_number = cart_number;
                    }

                    public void setGoods_attr(String goods_attr) {
                        this.goods_attr = goods_attr;
                    }

                    public void setShopid(String shopid) {
                        this.shopid = shopid;
                    }

                    public void setActivity(String activity) {
                        this.activity = activity;
                    }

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

                    public void setOriginal_img(String original_img) {
                        this.original_img = original_img;
                    }

                    public void setMarket_price(String market_price) {
                        this.market_price = market_price;
                    }

                    public void setAdminid(String adminid) {
                        this.adminid = adminid;
                    }

                    public void setIs_double(String is_double) {
                        this.is_double = is_double;
                    }

                    public void setActivity_id(String activity_id) {
                        this.activity_id = activity_id;
                    }

                    public String getGoods_img() {
                        return goods_img;
                    }

                    public void setGoods_img(String goods_img) {
                        this.goods_img = goods_img;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public String getRec_id() {
                        return rec_id;
                    }

                    public void setRec_id(String rec_id) {
                        this.rec_id = rec_id;
                    }

                    public PiliangBean getPiliang() {
                        return piliang;
                    }

                    public void setPiliang(PiliangBean piliang) {
                        this.piliang = piliang;
                    }

                    public List<AttrBean> getAttr() {
                        return attr;
                    }

                    public void setAttr(List<AttrBean> attr) {
                        this.attr = attr;
                    }

                    public Map<String,String> getGid_sid() {
                        return gid_sid;
                    }

                    public void setGid_sid(Map<String,String> gid_sid) {
                        this.gid_sid = gid_sid;
                    }

                    public Map<String,String> getGid_word() {
                        return gid_word;
                    }

                    public void setGid_word(Map<String,String> gid_word) {
                        this.gid_word = gid_word;
                    }

                    /**
                     * All eight fields are strings and only id has a getter, so from this class a
                     * caller can read just the id.
                     */
                    public static class PiliangBean {

                        private String goods_id;
                        private String id;
                        private String name;
                        /**
                         * num, price and kucun are all strings, so any numeric check needs parsing
                         * first.
                         */
                        private String num;
                        private String price;
                        private String shipping;
                        private String kucun;
                        private String life;

                        public void setGoods_id(String goods_id) {
                            this.goods_id = goods_id;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setNum(String num) {
                            this.num = num;
                        }

                        public void setPrice(String price) {
                            this.price = price;
                        }

                        public void setShipping(String shipping) {
                            this.shipping = shipping;
                        }

                        public void setKucun(String kucun) {
                            this.kucun = kucun;
                        }

                        public void setLife(String life) {
                            this.life = life;
                        }
                    }

                    /**
                     * One attribute pair with readable name and value; its price is a double,
                     * while every other price in this file is a string.
                     */
                    public static class AttrBean {

                        private String goods_attr_id;
                        private String attr_name;
                        private String attr_value;
                        /**
                         * Binary floating point, so a value like 0.1 is stored inexactly, and sums
                         * may need rounding before display.
                         */
                        private double attr_price;
                        private String imgurl;

                        public void setGoods_attr_id(String goods_attr_id) {
                            this.goods_attr_id = goods_attr_id;
                        }

                        public String getAttr_name() {
                            return attr_name;
                        }

                        public void setAttr_name(String attr_name) {
                            this.attr_name = attr_name;
                        }

                        public String getAttr_value() {
                            return attr_value;
                        }

                        public void setAttr_value(String attr_value) {
                            this.attr_value = attr_value;
                        }

                        public void setAttr_price(double attr_price) {
                            this.attr_price = attr_price;
                        }

                        public void setImgurl(String imgurl) {
                            this.imgurl = imgurl;
                        }
                    }
                }
            }
        }
    }
}
