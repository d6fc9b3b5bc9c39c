/*
 * Holds a section's numeric id, its name and its list of sub-categories, each read only through
 * getters.
 */
package com.dorvinex.shop.view.act.Me.user_center.bean;

import java.util.List;

/** One section of the business school (/api/myfound/commer, cate[]) with its sub-categories. */
public class ShangSchoolTabBean {
    private int id;
    private String name;
    private List<CateBean> cate;

    public int getId() { return id; }
    public String getName() { return name; }
    public List<CateBean> getCate() { return cate; }

    /**
     * A sub-category is just an id and a name; getCate returns null while nothing has filled the
     * list.
     */
    public static class CateBean {
        private int id;
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
