/*
 * Holds one goods item's id, name and image, plus a nested block with price, dailinum and anname.
 */
package com.dorvinex.shop.view.act.worldshop.bean;

/** One goods item of a world-shop category pager, with its agent price. */
public class WorldClassifyBean {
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
         * This is a String here, while WorldGoodsBean and WordYXJPBean hold dailinum as an int, so
         * these price blocks are not interchangeable.
         */
        private String dailinum;
        private String anname;

        public String getPrice() { return price; }
        public String getDailinum() { return dailinum; }
        public String getAnname() { return anname; }
    }
}
