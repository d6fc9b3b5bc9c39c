/*
 * Lets a list adapter hand one article to its host for sharing.
 */
package com.dorvinex.shop.view.act.found;

import android.view.View;

import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;

public interface FollowGoodShareInterFace  extends View.OnClickListener{
    void share(FollowArticleBean followArticleBean);
}
