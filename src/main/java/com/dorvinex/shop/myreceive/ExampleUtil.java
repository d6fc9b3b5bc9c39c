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
            String id = manager.getDeviceId();
            return id != null ? id : imei;
        } catch (Exception e) {
            return imei;
        }
    }
}
