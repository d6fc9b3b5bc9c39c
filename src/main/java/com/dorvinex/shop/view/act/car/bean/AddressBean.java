/*
 * Holds a three-level region tree: each instance is a top-level region whose child list holds
 * CityBean entries, and each of those holds AreaBean entries. Every level carries a region id, a
 * display name and a parent id as strings. AreaDialog shows the name and matches the id against
 * its selection by string equality.
 */
package com.dorvinex.shop.view.act.car.bean;

import java.util.List;

public class AddressBean {

    /**
     * Kept as a string, so matching it against a selected id is an exact text comparison, not a
     * numeric one.
     */
    private String region_id;
    private String region_name;
    private String parent_id;
    private List<CityBean> child;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setChild(List<CityBean> child) {
        this.child = child;
    }

    /**
     * Second level of the tree, with the same fields as the outer class and AreaBean children.
     */
    public static class CityBean {

        private String region_id;
        private String region_name;
        private String parent_id;
        private List<AreaBean> child;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setChild(List<AreaBean> child) {
            this.child = child;
        }

        /**
         * Leaf level with no child list; AreaDialog lists these and reports the tapped row's
         * position.
         */
        public static class AreaBean {

            private String region_id;
            private String region_name;
            private String parent_id;

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }
        }
    }
}
