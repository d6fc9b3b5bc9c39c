// Stand-in for MagicIndicator: one title of a CommonNavigator, told when it is selected and while the pager moves to or from it;
// only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
