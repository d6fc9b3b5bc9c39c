/*
 * Holds the resultStatus, result and memo entries copied from a raw payment result map; absent
 * keys leave null.
 */
package com.dorvinex.shop.alipay;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
