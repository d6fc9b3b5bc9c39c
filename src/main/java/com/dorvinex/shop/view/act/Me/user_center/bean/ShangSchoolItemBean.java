/*
 * Carries one lesson's id, picture, title, creation time and category name, all as strings; it has
 * only getters, so nothing in this class sets them.
 */
package com.dorvinex.shop.view.act.Me.user_center.bean;

/** One lesson of a business school list (/api/myfound/commer_ajax, data.list[]). */
public class ShangSchoolItemBean {
    private String id;
    private String img;
    private String title;
    private String created_at;
    private String cate_name;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getCreated_at() { return created_at; }
    public String getCate_name() { return cate_name; }
}
