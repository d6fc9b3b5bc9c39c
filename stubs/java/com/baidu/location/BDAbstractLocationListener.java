// Stand-in for the Baidu location SDK 7.x BDAbstractLocationListener: only the members this app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
