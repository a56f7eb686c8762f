/*
 * The constructor does all the parsing in one pass. It copies resultStatus and result from the
 * map, then splits result on "&" and takes result_code and auth_code from the pieces, optionally
 * stripping quotes. Getters only read, and any value not found stays null.
 */
package com.zentenex.gowoli.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's auth result map: resultStatus and result, with result_code ("200" granted) and
 * auth_code read out of the result string ("a=b&c=d").
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets strips the quotes around values, as in result_code="200".
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        // With no result string there is nothing to split, so resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        // Example: result_code="200"&auth_code="A1" splits into two pieces; with removeBrackets
        // true, resultCode becomes 200 and authCode A1.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // Strips only when the value starts and ends with a quote and has at least two characters,
        // so a lone quote is kept.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
