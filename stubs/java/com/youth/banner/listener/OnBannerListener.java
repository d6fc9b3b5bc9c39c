// Stand-in for youth Banner 1.4: a tap on the banner page at the given image index; only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
