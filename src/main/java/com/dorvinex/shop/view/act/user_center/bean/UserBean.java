/*
 * Models one user-centre reply as nested plain holders. It has a profile with head photo, true
 * name, level number and a level block, plus six lists of entries. Data only flows out through
 * getters, and no value can change once set. Every value is a String, counts and scores included,
 * so a caller that needs a number must parse it and handle a null or non-numeric string. A field
 * that was never filled stays null, so any nested getter can return null at any depth.
 */
package com.dorvinex.shop.view.act.user_center.bean;

import java.util.List;

/** Reply of /api/users/index for the consumer centre (type 0). */
public class UserBean {
    /**
     * Root of the reply. It is null until filled, so check it before calling
     * getData().getProfile() or getList().
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private ProfileBean profile;
        private ListBean list;

        public ProfileBean getProfile() { return profile; }
        public ListBean getList() { return list; }

        /**
         * The level data is split: level_num sits on the profile, while the level's own name,
         * fenzhi, nextname and image sit in LevelBean.
         */
        public static class ProfileBean {
            private String head_photo;
            private String true_name;
            private String level_num;
            private LevelBean level;

            public String getHead_photo() { return head_photo; }
            public String getTrue_name() { return true_name; }
            public String getLevel_num() { return level_num; }
            public LevelBean getLevel() { return level; }

            public static class LevelBean {
                private String name;
                private String fenzhi;
                private String nextname;
                private String image;

                public String getName() { return name; }
                public String getFenzhi() { return fenzhi; }
                public String getNextname() { return nextname; }
                public String getImage() { return image; }
            }
        }

        /**
         * These are six separate lists built from three entry shapes: name/url/img (MyBean,
         * MoneyBean), the same plus num (OrderBean, FansBean, FootBean), and a titled group
         * holding its own entries (NavBean).
         */
        public static class ListBean {
            private List<MyBean> my;
            private List<MoneyBean> money;
            private List<OrderBean> order;
            private List<FansBean> fans;
            private List<NavBean> nav;
            private List<FootBean> foot;

            public List<MyBean> getMy() { return my; }
            public List<MoneyBean> getMoney() { return money; }
            public List<OrderBean> getOrder() { return order; }
            public List<FansBean> getFans() { return fans; }
            public List<NavBean> getNav() { return nav; }
            public List<FootBean> getFoot() { return foot; }

            public static class MyBean {
                private String name;
                private String url;
                private String img;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
            }

            public static class MoneyBean {
                private String name;
                private String url;
                private String img;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
            }

            /**
             * num is text, not an int, so a count such as "3" must be parsed before any arithmetic
             * or comparison with zero.
             */
            public static class OrderBean {
                private String name;
                private String url;
                private String img;
                private String num;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
                public String getNum() { return num; }
            }

            public static class FansBean {
                private String name;
                private String url;
                private String img;
                private String num;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
                public String getNum() { return num; }
            }

            /**
             * A grouped row in which name and nameright label the group and value holds its
             * entries. value may be null or empty, so check it before iterating.
             */
            public static class NavBean {
                private String name;
                private String nameright;
                private List<ValueBean> value;

                public String getName() { return name; }
                public String getNameright() { return nameright; }
                public List<ValueBean> getValue() { return value; }

                /**
                 * It has the same name/url/img shape as MyBean but is kept as its own type inside
                 * NavBean.
                 */
                public static class ValueBean {
                    private String name;
                    private String url;
                    private String img;

                    public String getName() { return name; }
                    public String getUrl() { return url; }
                    public String getImg() { return img; }
                }
            }

            public static class FootBean {
                private String name;
                private String url;
                private String img;
                private String num;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
                public String getNum() { return num; }
            }
        }
    }
}
