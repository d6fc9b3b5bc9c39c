// Stand-in for the Baidu location SDK 7.x BDLocation: only the members this app calls.
// This device has no location source, so every result carries the "no location basis" type 62
// and the SDK's no-fix coordinates (Double.MIN_VALUE).
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;

    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locType == TypeCriteriaException
                ? "Location failed: no GPS, Wi-Fi or cell data to locate from"
                : "Location failed";
    }

    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }
}
