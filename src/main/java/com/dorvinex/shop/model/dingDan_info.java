/*
 * Wraps a list of Goods given at construction and returned as is; Goods declares no members.
 */
package com.dorvinex.shop.model;

import java.util.ArrayList;

public class dingDan_info {

    private ArrayList<Goods> goods;

    public dingDan_info(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public static class Goods {
    }
}
