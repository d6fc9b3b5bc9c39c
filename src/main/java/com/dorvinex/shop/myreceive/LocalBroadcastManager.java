package com.dorvinex.shop.myreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The in-app broadcast bus under this package's name: it hands on to the support library's
 * LocalBroadcastManager, so receivers registered here hear what is sent through either.
 */
public class LocalBroadcastManager {
    private final android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager.getInstance(context));
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
