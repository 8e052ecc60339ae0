/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which needs the WeChat app: plays the WeChat side. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

class WXApi implements IWXAPI {
    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }
}
