/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which needs the WeChat app: plays WeChat.
 * A sign-in is granted to the stand-in's WeChat account: the code "wxcode_<openid>" goes to the app's
 * wxapi.WXEntryActivity, as the backend stand-in expects it. A share succeeds. A payment answers unpaid (errCode -2) unless a test's own call setPaid(true) says otherwise; a paid one is
 * first reported to the merchant's backend (POST <choco.server>/pay/notify/wxpay/<prepayId>), as WeChat's
 * server does, then the answer goes to the app's wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.HttpURLConnection;
import java.net.URL;

public class WXApi implements IWXAPI {
    /** The stand-in's WeChat account. */
    public static final String OPEN_ID = "oChoco0WeChat0User";
    private static boolean paid;
    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** What was shared, newest last. */
    public static final java.util.List<SendMessageToWX.Req> shared = new java.util.ArrayList<>();

    @Override
    public int getWXAppSupportAPI() {
        return 0x28000000;
    }

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!req.checkArgs()) return false;
        if (req instanceof SendMessageToWX.Req) {
            shared.add((SendMessageToWX.Req) req);
            return true;
        }
        if (req instanceof SendAuth.Req) {
            deliver(".wxapi.WXEntryActivity", req.getType(), 0, "wxcode_" + OPEN_ID, ((SendAuth.Req) req).state);
            return true;
        }
        PayReq pay = (PayReq) req;
        boolean success = paid;
        new Thread(() -> {
            if (success) notifyBackend(pay.prepayId);
            new Handler(Looper.getMainLooper()).post(() -> deliver(".wxapi.WXPayEntryActivity", pay.getType(), success ? 0 : -2, pay.prepayId, null));
        }).start();
        return true;
    }

    private void notifyBackend(String prepayId) {
        String server = System.getProperty("choco.server");
        if (server == null) return;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pay/notify/wxpay/" + prepayId).openConnection();
            connection.setRequestMethod("POST");
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(String entry, int type, int errCode, String data, String state) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + entry)
                .putExtra("_wxapi_command_type", type).putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_data", data).putExtra("_wxapi_state", state).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("_wxapi_data");
            auth.state = intent.getStringExtra("_wxapi_state");
            resp = auth;
        } else {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra("_wxapi_data");
            resp = pay;
        }
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
        handler.onResp(resp);
        return true;
    }
}
