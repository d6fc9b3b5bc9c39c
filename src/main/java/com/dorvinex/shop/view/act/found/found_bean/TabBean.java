/*
 * Gson builds a tab and its cate list from the reply; each CateBean holds only an id and a name.
 */
package com.dorvinex.shop.view.act.found.found_bean;

import java.util.List;

/** One article category tab (/api/myfound/cat, /api/myfound/material) with its sub-categories. */
public class TabBean {
    private String id;
    private String name;
    private List<CateBean> cate;

    public String getId() { return id; }
    public String getName() { return name; }
    public List<CateBean> getCate() { return cate; }

    /**
     * Static, so Gson can create sub-categories without an enclosing TabBean instance.
     */
    public static class CateBean {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}
