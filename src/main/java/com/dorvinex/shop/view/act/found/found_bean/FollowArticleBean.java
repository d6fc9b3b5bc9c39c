/*
 * Parses an article JSON object into a bean with one try block per field, so a missing or
 * unreadable key only sets that field to its default: an empty string for text, 0 for is_zan, an
 * empty list for ming and null for goods. The description has each "<br/>" tag turned into a
 * newline so it can be shown as plain text.
 */
package com.dorvinex.shop.view.act.found.found_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowArticleBean {
    public String content;
    public String nick_name;
    public String head_photo;
    public String id;
    public String user_id;
    public String category_id;
    public String title;
    public String img;
    public String favorite;
    public String zan;
    public String created_at;
    public String description;
    public int is_zan;
    /**
     * Never null after togson; holds the strings of the ming array in their array order.
     */
    public ArrayList<String> ming;
    /**
     * Null unless goods_id, goods_img and goods_name could all be read.
     */
    public goods goods;
    public static FollowArticleBean togson(JSONObject jsonObject){
        FollowArticleBean followArticleBean = new FollowArticleBean();
        try {
            followArticleBean.content= jsonObject.getString("content");
        }catch (JSONException e){
            followArticleBean.content="";
        }
        try{
            followArticleBean.nick_name = jsonObject.getString("nick_name");
        }catch (JSONException e){
            followArticleBean.nick_name="";
        }
        try{
            followArticleBean.head_photo = jsonObject.getString("head_photo");
        }catch (JSONException e){
            followArticleBean.head_photo="";
        }
        try{
            followArticleBean.id = jsonObject.getString("id");
        }catch (JSONException e){
            followArticleBean.id="";
        }
        try{
            followArticleBean.user_id = jsonObject.getString("user_id");
        }catch (JSONException e){
            followArticleBean.user_id="";
        }
        try{
            followArticleBean.category_id = jsonObject.getString("category_id");
        }catch (JSONException e){
            followArticleBean.category_id="";
        }
        try{
            followArticleBean.title = jsonObject.getString("title");
        }catch (JSONException e){
            followArticleBean.title="";
        }
        try{
            followArticleBean.img = jsonObject.getString("img");
        }catch (JSONException e){
            followArticleBean.img="";
        }
        try{
            followArticleBean.favorite = jsonObject.getString("favorite");
        }catch (JSONException e){
            followArticleBean.favorite="";
        }
        try{
            followArticleBean.zan = jsonObject.getString("zan");
        }catch (Exception e){
            followArticleBean.zan="";
        }
        try{
            followArticleBean.created_at = jsonObject.getString("created_at");
        }catch (Exception e){
            followArticleBean.created_at="";
        }

        try{
            // Only the exact "<br/>" spelling is replaced, so "<br>" or "<br />" stays in the
            // text; for example "a<br/>b" becomes "a" and "b" on two lines.
            followArticleBean.description = jsonObject.getString("description").replace("<br/>","\n");
        }catch (Exception e){
            followArticleBean.description="";
        }
        try{
            followArticleBean.is_zan = jsonObject.getInt("is_zan");
        }catch (Exception e){
            followArticleBean.is_zan=0;
        }

        try{
            JSONArray js = jsonObject.getJSONArray("ming");
            // The list is created only after getJSONArray succeeds; a failure on an element midway
            // goes to the catch, which swaps in a new empty list, so entries read before it are
            // discarded.
            followArticleBean.ming = new ArrayList<>();
            for (int i =0;i<js.length();i++){
                followArticleBean.ming.add(js.getString(i));
            }
        }catch (Exception e){
            followArticleBean.ming = new ArrayList<>();
        }
        try{
            JSONObject jsonObject1 = jsonObject.getJSONObject("goods");
            // goods is assigned before its fields are read, so the catch resets it to null; a
            // single missing key, say goods_name, drops the whole goods object.
            followArticleBean.goods = new goods();
            followArticleBean.goods.goods_id =jsonObject1.getString("goods_id");
            followArticleBean.goods.goods_img =jsonObject1.getString("goods_img");
            followArticleBean.goods.goods_name =jsonObject1.getString("goods_name");
        }catch (Exception e){
            followArticleBean.goods = null;
        }
        return followArticleBean;
    }

    public static class goods{
        public String goods_id;
        public String goods_img;
        public String goods_name;
    }
}
