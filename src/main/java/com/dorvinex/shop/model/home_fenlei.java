/*
 * Model of a three-level reply: data holds DataBean entries, each with a children list of named
 * groups, and each group has its own children of id and name pairs.
 */
package com.dorvinex.shop.model;

import java.util.List;

public class home_fenlei {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The nested class names end in XX and X to tell the two levels apart, while the JSON key
         * is children at both levels.
         */
        private List<ChildrenBeanXX> children;

        public List<ChildrenBeanXX> getChildren() {
            return children;
        }

        public static class ChildrenBeanXX {

            private String name;
            private List<ChildrenBeanX> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public static class ChildrenBeanX {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
