package com.dorvinex.shop;

public class Constants {
    /** Default shop sub-domain and the host suffix every shop sub-domain shares. */
    public static final String Http_BaseOne = "www";
    public static final String Http_BaseTwo = ".mall.example";
    public static final String Http_Base = "http://" + Http_BaseOne + Http_BaseTwo;

    /** API paths, resolved by BaseHttpUtil against the shop host. */
    public static final String Http_logn = "/api/public/login";
    public static final String Http_upapp = "/api/public/upapp";
    public static final String GetKuCun = "/api/xgoods/kucun";
    public static final String Http_ShouYe_fenlei = "/api/category/index";

    /** Web pages and images. */
    public static final String Http_Login_XY = Http_Base + "/article/login_xy.html";
    public static final String Http_Company_XY = Http_Base + "/article/company_xy.html";
    public static final String hot_img5 = Http_Base + "/images/hot_img5.png";

    public static final String app_edition = "1.01";

    /** Built-in category tree, shown until /api/category/child answers. */
    public static final String Classify_info_child = "[]";
}
