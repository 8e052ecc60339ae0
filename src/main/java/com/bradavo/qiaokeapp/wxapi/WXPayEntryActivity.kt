/*
 * Receives WeChat responses through App.wxapi, which App.onCreate must have set. Pay results are
 * forwarded over RxBus, and the activity closes right away.
 */
package com.bradavo.qiaokeapp.wxapi

import android.app.Activity
import android.os.Bundle
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.RxBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.Date

/** 微信支付结果：以 EventBean("wx_pay", errCode) 发出（0 成功） */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.wxapi.handleIntent(intent, this)
        // The activity finishes without ever showing a layout.
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Responses of any other type are dropped, and onReq ignores requests.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.send(EventBean("wx_pay", resp.errCode, Date().time))
        }
    }
}
