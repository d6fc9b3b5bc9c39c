/*
 * Gson fills each field from the search reply's JSON key of the same name; FoundSearch does this
 * for every element of the reply's list array.
 */
package com.dorvinex.shop.view.act.found.found_bean;

/** One article of a found search result. is_zan is 1 when the user likes it. */
public class FoundSearchbean {
    private String id;
    private String img;
    private String head_photo;
    private String title;
    private String description;
    private String nick_name;
    private String zan;
    private int is_zan;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getHead_photo() { return head_photo; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getNick_name() { return nick_name; }
    public String getZan() { return zan; }
    /**
     * zan is a count held as text and is_zan a 0/1 flag, and these two are the only fields with
     * setters, so they are the only values that can change after parsing.
     */
    public void setZan(String zan) { this.zan = zan; }
    public int getIs_zan() { return is_zan; }
    public void setIs_zan(int is_zan) { this.is_zan = is_zan; }
}
