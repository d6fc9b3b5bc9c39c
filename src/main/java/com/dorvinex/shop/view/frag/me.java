package com.dorvinex.shop.view.frag;

/** Tomain's user-centre web fragment (layout fragment_me, webView_me); same as MyMessageFragment. */
public class me extends MyMessageFragment {
}
