package com.dorvinex.shop.view.act.found.found_bean;

/** Entry type of FoundFg's (unused) list. */
public class FoundFgBean {
}
