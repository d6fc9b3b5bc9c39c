/*
 * Gson fills this tree from the user index reply: data holds a profile and a list object, and the
 * list object carries five arrays of entries for the centre's sections. Field names must match the
 * reply's JSON keys, and a missing key leaves its field null instead of failing.
 */
package com.dorvinex.shop.view.act.user_center.bean;

import java.util.List;

/** Reply of /api/users/index for the supplier centre (type 1). */
public class MySupplierBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Profile and list are separate objects, and either is null if the reply omits it, so code
         * reading nested values must check for that.
         */
        private ProfileBean profile;
        private ListBean list;

        public ProfileBean getProfile() { return profile; }
        public ListBean getList() { return list; }

        public static class ProfileBean {
            private String isbn_number;
            private String head_photo;

            public String getIsbn_number() { return isbn_number; }
            public String getHead_photo() { return head_photo; }
        }

        public static class ListBean {
            /**
             * Entries in my, order and foot carry name, url, img and a num value as text; money
             * entries have the same fields but no num.
             */
            private List<MyBean> my;
            private List<MoneyBean> money;
            private List<OrderBean> order;
            /**
             * nav goes two levels deep: each group has a name and a value list of entries with
             * name, url and img.
             */
            private List<NavBean> nav;
            private List<FootBean> foot;

            public List<MyBean> getMy() { return my; }
            public List<MoneyBean> getMoney() { return money; }
            public List<OrderBean> getOrder() { return order; }
            public List<NavBean> getNav() { return nav; }
            public List<FootBean> getFoot() { return foot; }

            public static class MyBean {
                private String name;
                private String url;
                private String img;
                /**
                 * Held as a String, so it must be parsed before any arithmetic.
                 */
                private String num;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
                public String getNum() { return num; }
            }

            public static class MoneyBean {
                private String name;
                private String url;
                private String img;

                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getImg() { return img; }
            }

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

            public static class NavBean {
                private String name;
                private List<ValueBean> value;

                public String getName() { return name; }
                public List<ValueBean> getValue() { return value; }

                /**
                 * Static nested classes let Gson build every level without an enclosing instance.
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
