// Stand-in for youth Banner 1.4: the banner's default values and indicator gravity codes; only the members this app uses.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    public static final int TIME = 2000;
}
