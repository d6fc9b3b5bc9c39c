package com.dorvinex.shop.view.frag;

/** Tomain's "附近" (found page) field type; the same web fragment as YsMySearchFragment. */
public class MySearchFragment extends YsMySearchFragment {
}
