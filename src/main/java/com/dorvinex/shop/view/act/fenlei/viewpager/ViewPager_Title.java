package com.dorvinex.shop.view.act.fenlei.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of category-title pages inside a vertically scrolling list: a sideways drag stays with the
 * pager, an up/down drag goes back to the list.
 */
public class ViewPager_Title extends ViewPager {
    private float downX, downY;

    public ViewPager_Title(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
