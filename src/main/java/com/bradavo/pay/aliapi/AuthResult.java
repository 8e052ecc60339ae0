/*
 * Parses an Alipay auth result map. It keeps resultStatus, result and memo, then splits result on
 * & and reads three of its key=value pairs.
 */
package com.bradavo.pay.aliapi;

import java.util.Map;

/** 支付宝授权结果：result 为 "success=true&auth_code=…&result_code=200&…" */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map, or a map without result, leaves the remaining fields null.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) return;
        for (String value : result.split("&")) {
            // Pairs without = are skipped, and the split is at the first =, so values may contain
            // =. A repeated key keeps its last value.
            int eq = value.indexOf('=');
            if (eq < 0) continue;
            String key = value.substring(0, eq);
            String content = value.substring(eq + 1);
            // The length check keeps a lone quote from being cut. With removeBrackets,
            // auth_code="abc" yields abc.
            if (removeBrackets && content.startsWith("\"") && content.endsWith("\"") && content.length() > 1) {
                content = content.substring(1, content.length() - 1);
            }
            if (key.equals("alipay_open_id")) alipayOpenId = content;
            else if (key.equals("auth_code")) authCode = content;
            else if (key.equals("result_code")) resultCode = content;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
