/*
 * Builds comment beans from org.json objects, reading each field inside its own try block so that
 * a missing or unreadable key sets only that field to a default and never stops the parse.
 * Top-level text fields default to an empty string except comment_num, which defaults to "0", and
 * is_zan defaults to 0. A nested child object, when present, is parsed by Child.togson into a
 * count and a list of replies. If child is absent or not an object the field stays null, which
 * TalkActivityAdapter treats like an empty reply list.
 */
package com.dorvinex.shop.view.act.found.found_bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleTlakBean {
    public String found_id;
    public String comment_id;
    public String nick_name;
    public String head_photo;
    public String id;
    public String user_id;
    public String comment_num;
    public String zan;
    public String content;
    public String created_at;
    /**
     * Null when the JSON had no usable child object.
     */
    public Child child;
    /**
     * 1 marks the comment as liked; TalkActivityAdapter requests 1 when this is 0 and 0 for any
     * other value.
     */
    public int is_zan;

    public static ArticleTlakBean togson(JSONObject jsonObject){
        ArticleTlakBean followArticleBean = new ArticleTlakBean();
        try {
            followArticleBean.content= jsonObject.getString("content");
        }catch (JSONException e){
            followArticleBean.content="";
        }
        try {
            followArticleBean.found_id= jsonObject.getString("found_id");
        }catch (JSONException e){
            followArticleBean.found_id="";
        }
        try {
            followArticleBean.comment_id= jsonObject.getString("comment_id");
        }catch (JSONException e){
            followArticleBean.comment_id="";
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
            followArticleBean.comment_num = jsonObject.getString("comment_num");
        }catch (JSONException e){
            followArticleBean.comment_num="0";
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
            // A value that cannot be read as an int, or a missing key, falls back to 0, which the
            // adapter shows as not liked.
            followArticleBean.is_zan = jsonObject.getInt("is_zan");
        }catch (Exception e){
            followArticleBean.is_zan=0;
        }
        try{
            // getJSONObject throws when child is missing or holds an array or a plain value, which
            // lands in the catch and leaves child null.
            JSONObject object = jsonObject.getJSONObject("child");
            followArticleBean.child=Child.togson(object);
        }catch (Exception e){
            followArticleBean.child=null;
        }

        return followArticleBean;
    }
    /**
     * Replies under one comment; count keeps the server's string and is not compared with lists,
     * whose size is what the adapter uses.
     */
    public static class Child{
        public String count;
        public List<list> lists;
        /**
         * One reply, with the same defaults as the top-level fields except comment_num, which
         * falls back to an empty string here.
         */
        public static class list{
            public  String id;
            public  String found_id;
            public  String comment_id;
            public  String user_id;
            public  String content;
            public  String created_at;
            public  String zan;
            public  String comment_num;
            public  String head_photo;
            public  String nick_name;
            public  int is_zan;
        }
        public static Child togson(JSONObject jsonObject){
            Child child = new Child();
            try {
                child.count = jsonObject.getString("count");
            }catch (JSONException e){
                // A missing count becomes "0".
                child.count="0";
            }
            try {
                // lists is created before the array is read, and the outer catch creates it again,
                // so it is never null when this method returns.
                child.lists = new ArrayList<>();
                JSONArray js = jsonObject.getJSONArray("list");
                for (int i = 0;i<js.length();i++){
                    list bean = new list();
                    // A failure on an element, such as one that is not an object, goes to the
                    // outer catch, which replaces lists with a new empty list and drops the
                    // replies parsed so far; an array like [{...}, 5] therefore yields no replies
                    // at all.
                    JSONObject obj = js.getJSONObject(i);
                    try {
                        bean.id = obj.getString("id");
                    }catch (Exception e){
                        bean.id="";
                    }
                    try {
                        bean.found_id = obj.getString("found_id");
                    }catch (Exception e){
                        bean.found_id="";
                    }
                    try {
                        bean.comment_id = obj.getString("comment_id");
                    }catch (Exception e){
                        bean.comment_id="";
                    }
                    try {
                        bean.user_id = obj.getString("user_id");
                    }catch (Exception e){
                        bean.user_id="";
                    }
                    try {
                        bean.content = obj.getString("content");
                    }catch (Exception e){
                        bean.content="";
                    }
                    try {
                        bean.created_at = obj.getString("created_at");
                    }catch (Exception e){
                        bean.created_at="";
                    }
                    try {
                        bean.zan = obj.getString("zan");
                    }catch (Exception e){
                        bean.zan="";
                    }
                    try {
                        bean.comment_num = obj.getString("comment_num");
                    }catch (Exception e){
                        bean.comment_num="";
                    }
                    try {
                        bean.head_photo = obj.getString("head_photo");
                    }catch (Exception e){
                        bean.head_photo="";
                    }
                    try {
                        bean.nick_name = obj.getString("nick_name");
                    }catch (Exception e){
                        bean.nick_name="";
                    }
                    try {
                        bean.is_zan = obj.getInt("is_zan");
                    }catch (Exception e){
                        bean.is_zan = 0;
                    }
                    child.lists.add(bean);
                }
            }catch (Exception e){
                child.lists = new ArrayList<>();
            }
            return child;
        }

    }
}
