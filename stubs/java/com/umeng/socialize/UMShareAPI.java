// Stand-in for Umeng share SDK 6.x UMShareAPI: only the members this app calls.
// No share leaves the app here, so no activity result belongs to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            DeviceConfig.context = context.getApplicationContext();
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
