/*
 * Converts dp and sp sizes to pixels and reads the default display's pixel width and height
 * through the window service.
 */
package com.dorvinex.shop.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5, so 5 rather than 4.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Fills a fresh DisplayMetrics from the default display of the context's window manager. The
     * context must be able to supply that service.
     */
    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
