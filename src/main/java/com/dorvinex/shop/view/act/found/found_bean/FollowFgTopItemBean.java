package com.dorvinex.shop.view.act.found.found_bean;

/** One article of the "today's follow" header (/api/myfound/attention, data[]). */
public class FollowFgTopItemBean {
    private String id;
    private String img;
    private String title;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
}
