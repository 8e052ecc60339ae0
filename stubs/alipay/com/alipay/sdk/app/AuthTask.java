/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which needs the Alipay app: the user grants the
 * authorisation asked by authInfo for the stand-in's Alipay account: the auth code "ac_<target_id>_<user_id>"
 * names both, as the backend stand-in expects it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The stand-in's Alipay account. */
    public static final String USER_ID = "2088000000000001";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String target = PayTask.fields(authInfo).get("target_id");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code=ac_" + target + "_" + USER_ID
                + "&alipay_open_id=" + USER_ID + "&user_id=" + USER_ID);
        return result;
    }
}
