/*
 * Wraps the Baidu location client. The caller registers a listener, calls start to begin receiving
 * positions, and calls stop to end them.
 */
package com.dorvinex.shop.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/** The device position through the Baidu location client. */
public class Location {
    private final LocationClient client;

    public Location(Context context) {
        // The client is built on the application context, so it does not hold on to the calling
        // component.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
