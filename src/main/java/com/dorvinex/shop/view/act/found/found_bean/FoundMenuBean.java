package com.dorvinex.shop.view.act.found.found_bean;

/** One entry of the found tab's top menu (/api/myfound/menu). */
public class FoundMenuBean {
    private String img;
    private String name;

    public String getImg() { return img; }
    public String getName() { return name; }
}
