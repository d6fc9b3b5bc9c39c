/*
 * Groups goods under a merchant name as values built by constructors. Neither class has setters,
 * so fields are fixed once built. Every goods field, price and quantity included, is a string, so
 * arithmetic needs parsing first.
 */
package com.dorvinex.shop.view.act.car.bean;

import java.util.ArrayList;

public class ShoppingCartBean {

    private String merchantName;
    /**
     * Kept as the caller's list; getGoods returns that same object, so adding or removing goods
     * through it changes this bean even without setters.
     */
    private ArrayList<Goods> goods;

    public ShoppingCartBean(String merchantName, ArrayList<Goods> goods) {
        this.merchantName = merchantName;
        this.goods = goods;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    /**
     * One line of goods. All nine constructor arguments are strings taken in declaration order, so
     * swapping two at a call site still compiles.
     */
    public static class Goods {

        private String goodsName;
        private String goodsLogo;
        private String goodsID;
        private String price;
        private String mkPrice;
        private String pdtDesc;
        private String productID;
        private String rec_id;
        /**
         * Quantity as text; for example "2" with price "9.50" gives 19.00 only after both are
         * parsed.
         */
        private String number;

        public Goods(String goodsName, String goodsLogo, String goodsID, String price, String mkPrice, String pdtDesc, String productID, String rec_id, String number) {
            this.goodsName = goodsName;
            this.goodsLogo = goodsLogo;
            this.goodsID = goodsID;
            this.price = price;
            this.mkPrice = mkPrice;
            this.pdtDesc = pdtDesc;
            this.productID = productID;
            this.rec_id = rec_id;
            this.number = number;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getGoodsID() {
            return goodsID;
        }

        public String getPrice() {
            return price;
        }

        public String getMkPrice() {
            return mkPrice;
        }

        public String getPdtDesc() {
            return pdtDesc;
        }

        public String getProductID() {
            return productID;
        }

        public String getRec_id() {
            return rec_id;
        }

        public String getNumber() {
            return number;
        }
    }
}
