/*
 * Holds one goods item for a recommendation list: id, name, image, price, market price, activity
 * id, an is_word flag and a nested block of agent data. Most fields have setters, so items can be
 * filled in code as well as read. Getters return only id, name, image, is_word and daili.
 */
package com.dorvinex.shop.view.act.worldshop.bean;

/** One "guess you like" goods item (xlist / top / userclick), with its agent data. */
public class WorldLikeBean {
    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String price;
    private String market_price;
    private String activity_id;
    /**
     * There is only a getter here, so this flag comes in with the filled data and cannot be set in
     * code.
     */
    private String is_word;
    private DailiBean daili;

    public String getGoods_id() { return goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public String getGoods_name() { return goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public String getGoods_img() { return goods_img; }
    public void setGoods_img(String goods_img) { this.goods_img = goods_img; }
    public void setPrice(String price) { this.price = price; }
    public void setMarket_price(String market_price) { this.market_price = market_price; }
    public void setActivity_id(String activity_id) { this.activity_id = activity_id; }
    public String getIs_word() { return is_word; }
    public DailiBean getDaili() { return daili; }
    /**
     * Replaces the whole nested block; the previous DailiBean is not merged.
     */
    public void setDaili(DailiBean daili) { this.daili = daili; }

    /**
     * Holds hash, user, link, price and activity values. user_type, user_id and dailinum are ints,
     * so an unfilled one reads as 0, not null.
     */
    public static class DailiBean {
        private String hash_type;
        private String hash_text;
        private int user_type;
        private int user_id;
        private String anname;
        private String anurl;
        private String price;
        private String price_name;
        private String activity_id;
        private String activity_price;
        private int dailinum;

        public void setHash_type(String hash_type) { this.hash_type = hash_type; }
        public void setHash_text(String hash_text) { this.hash_text = hash_text; }
        public void setUser_type(int user_type) { this.user_type = user_type; }
        public void setUser_id(int user_id) { this.user_id = user_id; }
        public String getAnname() { return anname; }
        public void setAnname(String anname) { this.anname = anname; }
        public void setAnurl(String anurl) { this.anurl = anurl; }
        /**
         * This price is separate from the item's own price field; each is set independently.
         */
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public void setPrice_name(String price_name) { this.price_name = price_name; }
        public void setActivity_id(String activity_id) { this.activity_id = activity_id; }
        public void setActivity_price(String activity_price) { this.activity_price = activity_price; }
        public int getDailinum() { return dailinum; }
    }
}
