package com.dorvinex.shop;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value settings (session, shop domain, cached JSON). */
public class AppPreferences {
    /** With no context (a detached fragment's late answer) the application's is used. */
    private static SharedPreferences prefs(Context ctx) {
        return (ctx != null ? ctx : BaseApp.getContext()).getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key) {
        return prefs(ctx).getString(key, null);
    }

    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    /** Stores value (null removes the key); returns whether it was written. */
    public static boolean putString(Context ctx, String key, String value) {
        return prefs(ctx).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return prefs(ctx).getBoolean(key, def);
    }

    public static boolean putBoolean(Context ctx, String key, boolean value) {
        return prefs(ctx).edit().putBoolean(key, value).commit();
    }
}
