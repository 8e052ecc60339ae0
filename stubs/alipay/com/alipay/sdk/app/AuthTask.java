/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which needs the Alipay app: the user grants the
 * authorisation asked by authInfo; the auth code names its target_id, as the backend stand-in expects.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String target = PayTask.fields(authInfo).get("target_id");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code=ac" + target
                + "&alipay_open_id=20880001&user_id=2088000000000001");
        return result;
    }
}
