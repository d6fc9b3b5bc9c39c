/*
 * Models one shop-keeper-centre reply as nested holders. The profile has head photo, user name,
 * true name, a level holding only a name, and a separate shop level with its own number and
 * fenzhi. The money, fans, nav and foot lists match the distributor reply in shape. That includes
 * nav groups that implement MultiItemEntity and can be rebuilt in code and put back with setNav.
 * Every value is a String except the group item type, and any field not filled stays null.
 */
package com.dorvinex.shop.view.act.user_center.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Reply of /api/users/index for the shop keeper centre (type 2). */
public class UserShopKeeperBean {
    /**
     * Root of the reply. It is null until filled, so test it before any nested getter.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private ProfileBean profile;
        private ListBean list;

        public ProfileBean getProfile() { return profile; }
        public ListBean getList() { return list; }

        public static class ProfileBean {
            private String head_photo;
            private String user_name;
            private String true_name;
            /**
             * Two levels sit side by side: level gives only a name, while shoplevel carries
             * shoplevelnum and fenzhi. This profile has no level_num.
             */
            private LevelBean level;
            private ShoplevelBean shoplevel;

            public String getHead_photo() { return head_photo; }
            public String getUser_name() { return user_name; }
            public String getTrue_name() { return true_name; }
            public LevelBean getLevel() { return level; }
            public ShoplevelBean getShoplevel() { return shoplevel; }

            public static class LevelBean {
                private String name;

                public String getName() { return name; }
            }

            /**
             * Both values are Strings, so a score such as fenzhi must be parsed before any
             * arithmetic or comparison.
             */
            public static class ShoplevelBean {
                private String shoplevelnum;
                private String fenzhi;

                public String getShoplevelnum() { return shoplevelnum; }
                public String getFenzhi() { return fenzhi; }
            }
        }

        public static class ListBean {
            private List<MoneyBean> money;
            private List<FansBean> fans;
            private List<NavBean> nav;
            private List<FootBean> foot;

            public List<MoneyBean> getMoney() { return money; }
            public List<FansBean> getFans() { return fans; }
            public List<NavBean> getNav() { return nav; }
            /**
             * Swaps in a whole new nav list, for example one rebuilt from NavBean(position)
             * groups; the old list is not merged.
             */
            public void setNav(List<NavBean> nav) { this.nav = nav; }
            public List<FootBean> getFoot() { return foot; }

            /**
             * Money, fans and foot entries all share the same four-String shape: name, url, img
             * and num.
             */
            public static class MoneyBean {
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

            /** A nav group. Layouts exist for two types: the first group (0) and every later one (1). */
            public static class NavBean implements MultiItemEntity {
                /**
                 * Fixed at construction; getItemType returns it to satisfy MultiItemEntity.
                 */
                private int itemType;
                private String name;
                private String nameright;
                private String urlright;
                private String namek;
                private List<ValueBean> value;

                /**
                 * A position is required because there is no no-argument constructor. Position 0
                 * yields type 0 and position 2 yields 1. A negative position also yields 0, since
                 * only values above zero map to 1.
                 */
                public NavBean(int position) { this.itemType = position > 0 ? 1 : 0; }

                @Override
                public int getItemType() { return itemType; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getNameright() { return nameright; }
                public void setNameright(String nameright) { this.nameright = nameright; }
                public void setUrlright(String urlright) { this.urlright = urlright; }
                public void setNamek(String namek) { this.namek = namek; }
                public List<ValueBean> getValue() { return value; }
                public void setValue(List<ValueBean> value) { this.value = value; }

                /**
                 * A nav entry with an extra name2 text. All four fields have setters, so entries
                 * can be assembled in code as well as read.
                 */
                public static class ValueBean {
                    private String name;
                    private String name2;
                    private String url;
                    private String img;

                    public String getName() { return name; }
                    public void setName(String name) { this.name = name; }
                    public String getName2() { return name2; }
                    public void setName2(String name2) { this.name2 = name2; }
                    public String getUrl() { return url; }
                    public void setUrl(String url) { this.url = url; }
                    public String getImg() { return img; }
                    public void setImg(String img) { this.img = img; }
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
