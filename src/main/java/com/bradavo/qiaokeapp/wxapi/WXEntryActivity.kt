/*
 * Receives WeChat callbacks. onCreate hands the launching intent to App.wxapi, which dispatches to
 * onReq or onResp, and then finishes at once. Only a successful SendAuth response with errCode 0
 * proceeds; its code goes to binding or login depending on App.getWxtype().
 */
package com.bradavo.qiaokeapp.wxapi

import android.app.Activity
import android.os.Bundle
import com.bradavo.config.App
import com.bradavo.user.config.ThirdLogin
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** 微信授权结果：登录，或（wxtype 为 1 时）绑定微信 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.wxapi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == 0) {
            if (App.getWxtype() == 1) ThirdLogin.wxbinding(resp.code) else ThirdLogin.wxlogin(resp.code)
        }
    }
}
