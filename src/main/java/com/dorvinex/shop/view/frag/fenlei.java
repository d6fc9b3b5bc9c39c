package com.dorvinex.shop.view.frag;

import com.dorvinex.shop.view.act.classify.Classify;

/** Tomain's "分类" fragment type (restored by tag "mfenlei"); the same page as the Classify tab. */
public class fenlei extends Classify {
}
