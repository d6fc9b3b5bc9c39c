/*
 * Holds a single status value, kept as text rather than a boolean.
 */
package com.dorvinex.shop.model.bean;

public class KuCunBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
