/*
 * Click listener that can also be asked to share a SearchBean.
 */
package com.dorvinex.shop.view.act.found;

import android.view.View;

import com.dorvinex.shop.view.act.found.found_bean.SearchBean;

public interface ReleaseGoodSearchInterFace extends View.OnClickListener {
    void  share (SearchBean searchBean);
}
