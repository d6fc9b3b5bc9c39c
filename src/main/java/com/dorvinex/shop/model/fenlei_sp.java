/*
 * Goods entry for a category list, built in code from eight values and read back through getters;
 * prices and counts stay strings.
 */
package com.dorvinex.shop.model;

import java.util.ArrayList;

public class fenlei_sp {

    private String name;
    private String gid;
    private String price;
    private String market_price;
    private ArrayList<String> img_list;
    private String daili_num;
    private String anname;
    private String is_word;

    /**
     * Parameter order is name, gid, price, market_price, img_list, daili_num, anname, is_word; all
     * but img_list are strings, so swapped arguments still compile.
     */
    public fenlei_sp(String name, String gid, String price, String market_price, ArrayList<String> img_list, String daili_num, String anname, String is_word) {
        this.name = name;
        this.gid = gid;
        this.price = price;
        this.market_price = market_price;
        this.img_list = img_list;
        this.daili_num = daili_num;
        this.anname = anname;
        this.is_word = is_word;
    }

    public String getName() {
        return name;
    }

    public String getGid() {
        return gid;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    /**
     * Returns the list passed to the constructor itself, so changes made by either side are
     * shared.
     */
    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public String getDaili_num() {
        return daili_num;
    }

    public String getAnname() {
        return anname;
    }

    public String getIs_word() {
        return is_word;
    }
}
