/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which needs the WeChat app: WeChat's answer; errCode 0 ok, -2 cancelled. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
