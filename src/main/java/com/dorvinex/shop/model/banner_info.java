/*
 * Holds one ad_link and ad_code pair; fromJSONS parses a top-level JSON array into a list of them.
 */
package com.dorvinex.shop.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public class banner_info {

    private String ad_link;
    private String ad_code;

    /**
     * TypeToken keeps the List element type at runtime; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static List<banner_info> fromJSONS(String json) {
        return new Gson().fromJson(json, new TypeToken<List<banner_info>>() {
        }.getType());
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_code() {
        return ad_code;
    }
}
