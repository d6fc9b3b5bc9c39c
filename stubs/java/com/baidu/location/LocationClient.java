// Stand-in for the Baidu location SDK 7.x LocationClient: start, stop and listeners only.
// This device has no location source: after start() each listener gets one result without a fix,
// on the main thread, after the time a locate attempt takes.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final long LOCATE_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(BDLocation.TypeCriteriaException);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.postDelayed(report, LOCATE_MS);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
