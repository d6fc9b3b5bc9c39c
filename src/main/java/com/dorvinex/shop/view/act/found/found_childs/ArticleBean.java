/*
 * Gson maps the show reply onto this tree: the top holds the status code, DataBean holds the
 * article body, and its two nested lists carry the captioned pictures and the linked goods. Field
 * names follow the reply's JSON keys, so renaming one leaves that field null without any error.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import java.util.List;

/** Reply of /api/myfound/show: status 1 and the article in data. */
public class ArticleBean {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_id;
        private String title;
        private String img;
        /**
         * img is a single picture string, while imgs is a list of picture strings; both are taken
         * from the reply as they stand.
         */
        private List<String> imgs;
        private String head_photo;
        private String nick_name;
        private String content;
        private String description;
        /**
         * zan, favorite and comment_num are counts that arrive as Strings, so any arithmetic on
         * them must parse them first; zan has a setter so its count can be updated in place.
         */
        private String zan;
        private String favorite;
        private String comment_num;
        /**
         * Like flag, 0 or 1, taken from the reply; it is changed through setIs_zan.
         */
        private int is_zan;
        private List<ImgTxtBean> img_txt;
        /**
         * This GoodsBean list is the type that MyPopwindow's goods constructor takes to show the
         * article's goods in a horizontal list.
         */
        private List<GoodsBean> goods;

        public String getUser_id() { return user_id; }
        public String getTitle() { return title; }
        public String getImg() { return img; }
        public List<String> getImgs() { return imgs; }
        public String getHead_photo() { return head_photo; }
        public String getNick_name() { return nick_name; }
        public String getContent() { return content; }
        public String getDescription() { return description; }
        public String getZan() { return zan; }
        public void setZan(String zan) { this.zan = zan; }
        public String getFavorite() { return favorite; }
        public String getComment_num() { return comment_num; }
        public void setIs_zan(int is_zan) { this.is_zan = is_zan; }
        public List<ImgTxtBean> getImg_txt() { return img_txt; }
        public List<GoodsBean> getGoods() { return goods; }

        /** A picture of the article with its caption. */
        public static class ImgTxtBean {
            private String image;
            private String txt;

            public String getImage() { return image; }
            public String getTxt() { return txt; }
        }

        /** A goods item linked to the article. */
        public static class GoodsBean {
            private String goods_id;
            private String goods_img;
            private String goods_name;
            private String activity_price;

            public String getGoods_id() { return goods_id; }
            public String getGoods_img() { return goods_img; }
            public String getGoods_name() { return goods_name; }
            public String getActivity_price() { return activity_price; }
        }
    }
}
