/*
 * Declares only an empty nested CartsBean; neither class holds fields or behaviour.
 */
package com.dorvinex.shop.view.act.car.bean;

public class DingDanInfoModel {

    public static class CartsBean {
    }
}
