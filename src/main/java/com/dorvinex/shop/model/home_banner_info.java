/*
 * Declares only an empty nested DataBean; neither class has members.
 */
package com.dorvinex.shop.model;

public class home_banner_info {

    public static class DataBean {
    }
}
