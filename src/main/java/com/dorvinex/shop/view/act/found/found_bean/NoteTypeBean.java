package com.dorvinex.shop.view.act.found.found_bean;

/** One note category offered when writing a note (/api/myfound/add). */
public class NoteTypeBean {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
