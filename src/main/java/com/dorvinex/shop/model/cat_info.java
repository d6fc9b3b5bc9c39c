/*
 * Holds one boolean status; Gson leaves it false when the key is missing.
 */
package com.dorvinex.shop.model;

public class cat_info {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
