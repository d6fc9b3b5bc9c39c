package com.dorvinex.shop.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Also used for messages the user needs, so it shows in every build. */
    public static void debugShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
