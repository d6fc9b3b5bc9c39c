// Stand-in for MagicIndicator: the indicator drawn under a CommonNavigator's titles, following the pager;
// only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in page order, whose positions the indicator draws against. */
    void onPositionDataProvide(List<View> titleViews);
}
