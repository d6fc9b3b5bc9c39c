package com.dorvinex.shop.view.act.found.found_bean;

/** One small banner of /api/myfound/banner: an image and the link it opens. */
public class BannerBean {
    private String img;
    private String url;

    public String getImg() { return img; }
    public String getUrl() { return url; }
}
