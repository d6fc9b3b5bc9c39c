// Stand-in for Umeng share SDK 6.x SnsPlatform: one item of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, String keyword, String icon, SHARE_MEDIA platform) {
        mShowWord = showWord;
        mKeyword = keyword;
        mIcon = icon;
        mPlatform = platform;
    }
}
