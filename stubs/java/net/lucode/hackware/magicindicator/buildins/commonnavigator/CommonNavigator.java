// Stand-in for MagicIndicator CommonNavigator: a horizontally scrolling row of titles with an indicator under them, both from a
// CommonNavigatorAdapter, following the pager; only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the title row and the indicator from the adapter when a MagicIndicator attaches it. On
 * each scroll it tells the next title it is entering and the others that they are leaving, and
 * scrolls the row so the point between the current and next title sits at the pivot fraction of
 * its width. It also forwards every event to the indicator.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private float mScrollPivotX = 0.5f;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<View> mTitles = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only stores the adapter, which is read when the navigator is attached. A later change is not
     * rebuilt here, unlike MagicIndicator, which rebuilds when the adapter reports a change.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout frame = new FrameLayout(context);
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            frame.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        LinearLayout titleContainer = new LinearLayout(context);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View title = (View) mAdapter.getTitleView(context, i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
        }
        frame.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitles);
        }
        onPageSelected(0);
        onPageScrolled(0, 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, i == position ? positionOffset : 1f, true);
            }
        }
        if (position < count) {
            View current = mTitles.get(position);
            View next = mTitles.get(Math.min(position + 1, count - 1));
            float center = current.getLeft() + current.getWidth() / 2f;
            center += (next.getLeft() + next.getWidth() / 2f - center) * positionOffset;
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
