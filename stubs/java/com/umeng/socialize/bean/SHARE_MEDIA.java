// Stand-in for Umeng share SDK 6.x SHARE_MEDIA: the platforms this app names.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
