// Stand-in for MagicIndicator: a navigator view that a MagicIndicator hosts and forwards ViewPager events to; only the members this app calls.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
