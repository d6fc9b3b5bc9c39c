/*
 * Mutable name and image pair with setters, so it can be filled in code as well as by JSON.
 */
package com.dorvinex.shop.model;

public class home_recy_info {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
