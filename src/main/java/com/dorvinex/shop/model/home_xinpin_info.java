/*
 * Declares only an empty nested DataBean; neither class has members.
 */
package com.dorvinex.shop.model;

public class home_xinpin_info {

    public static class DataBean {
    }
}
