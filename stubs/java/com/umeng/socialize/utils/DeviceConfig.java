// Stand-in for Umeng share SDK 6.x DeviceConfig: the application context, set when UMShareAPI.get is first called.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
