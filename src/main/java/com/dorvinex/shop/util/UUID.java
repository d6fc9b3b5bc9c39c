package com.dorvinex.shop.util;

public class UUID {
    /** A fresh random id, as 32 hex characters. */
    public static String getMD5OfUUID() {
        return MD5.md5(java.util.UUID.randomUUID().toString());
    }
}
