/*
 * Holds a single boolean status flag, read through isStatus; nothing here sets it.
 */
package com.dorvinex.shop.view.act.aboutlogin.bean;

public class ReqBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
