// Stand-in for VerticalTabLayout (q.rorbin): a vertically scrolling column of TabViews, one per page of a ViewPager, kept in step
// with it; only the members this app calls.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout mTabStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelected = -1;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != mSelected) {
                setTabSelected(position);
            }
        }
    };

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        mTabStrip.removeAllViews();
        mSelected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built once from the adapter's current count and titles, and nothing here
        // rebuilds them if that data changes later, whereas the library watches the adapter and
        // repopulates its tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = new TabView(getContext()).setTitle(adapter.getPageTitle(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (getTabCount() > 0) {
            setTabSelected(viewPager.getCurrentItem());
        }
    }

    public int getTabCount() {
        return mTabStrip.getChildCount();
    }

    public TabView getTabAt(int position) {
        return (TabView) mTabStrip.getChildAt(position);
    }

    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        boolean reselected = position == mSelected;
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        mSelected = position;
        smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        if (!reselected && mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }
}
