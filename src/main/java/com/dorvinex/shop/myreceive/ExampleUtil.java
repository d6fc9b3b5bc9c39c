package com.dorvinex.shop.myreceive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ExampleUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The device IMEI; imei when the system does not give it (no permission, no phone). */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context, String imei) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Exception e) {
            return imei;
        }
    }
}
