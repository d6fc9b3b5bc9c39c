// Stand-in for Umeng share SDK 6.x ShareBoardlistener: told which board item was tapped
// (platform is null for a button added with ShareAction.addButton).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
